/*
 * Holds the display and link settings of one menu entry, mostly as strings plus two fixed flags,
 * all set once through the constructor and read back through getters. Only the tab-compare flag
 * can change afterwards, through its setter.
 */
package com.obdetra.element;

public class MenuElement {
	/**
	 * The constructor does not set this, so it starts false until setTabMenuCompare is called; it
	 * is the only field with a setter.
	 */
	private boolean tabMenuCompare;
	private String menuType;
	private String menuImage;
	private String menuText;
	private String menuSubText;
	private String menuLinkType;
	private String menuLink;
	private String menuColor;
	private String menuSize;
	private String menuMBgColor;
	private String menuBgColor;
	private String menuEffect;
	private String tabMenuIcon;
	private String tabContentClear;
	private boolean tabGroup;
	private boolean menuStatus;
	
	/**
	 * Arguments are positional, and their order differs from the field order: the fifth is
	 * menuMBgColor, ahead of menuLinkType, and tabMenuIcon comes before menuEffect. Swapping two
	 * String arguments still compiles but stores the values in the wrong fields.
	 */
	public MenuElement(String menuType, String menuImage, String menuText,
			String menuSubText, String menuMBgColor, String menuLinkType,
			String menuLink, String menuColor, String menuSize,
			String menuBgColor, String tabMenuIcon, String menuEffect,
			String tabContentClear, boolean tabGroup, boolean menuStatus) {
		this.menuType = menuType;
		this.menuImage = menuImage;
		this.menuText = menuText;
		this.menuSubText = menuSubText;
		this.menuLinkType = menuLinkType;
		this.menuLink = menuLink;
		this.menuColor = menuColor;
		this.menuSize = menuSize;
		this.menuMBgColor = menuMBgColor;
		this.menuBgColor = menuBgColor;
		this.menuEffect = menuEffect;
		this.tabMenuIcon = tabMenuIcon;
		this.tabContentClear = tabContentClear;
		this.tabGroup = tabGroup;
		this.menuStatus = menuStatus;
	}

	public String getTabContentClear() {
		return tabContentClear;
	}

	public String getMenuEffect() {
		return menuEffect;
	}

	public String getMenuLinkType() {
		return menuLinkType;
	}

	public String getMenuLink() {
		return menuLink;
	}

	public String getMenuType() {
		return menuType;
	}

	public String getMenuImage() {
		return menuImage;
	}

	public String getMenuText() {
		return menuText;
	}

	public String getMenuSubText() {
		return menuSubText;
	}

	public String getMenuColor() {
		return menuColor;
	}

	public String getMenuSize() {
		return menuSize;
	}

	public String getMenuBgColor() {
		return menuBgColor;
	}

	public String getMenuMBgColor() {
		return menuMBgColor;
	}

	public String getTabMenuIcon() {
		return tabMenuIcon;
	}

	public boolean isMenuStatus() {
		return menuStatus;
	}

	public boolean isTabMenuCompare() {
		return tabMenuCompare;
	}

	/**
	 * The only mutator, so a caller can flag the element after it is built while every other field
	 * stays fixed.
	 */
	public void setTabMenuCompare(boolean tabMenuCompare) {
		this.tabMenuCompare = tabMenuCompare;
	}

	public boolean isTabGroup() {
		return tabGroup;
	}

}
