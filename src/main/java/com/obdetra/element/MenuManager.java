/*
 * Adds fixed option-menu items to a given Android Menu and keeps each returned MenuItem in a
 * field; all items share group 0, their ids count up from 0 and their order values start at 1.
 */
package com.obdetra.element;

import android.view.Menu;
import android.view.MenuItem;

import com.obdetra.hiciel.R;

public class MenuManager {

	MenuItem menuItem1;
	MenuItem menuItem2;
	MenuItem menuItem3;
	MenuItem subMenu1_2;
	MenuItem subMenu2;

	public MenuManager(Menu menu) {

		int base = 0;
		int cnt = 0;

		menuItem1 = menu.add(base, cnt++, base + 1, "Settings");
		menuItem1.setIcon(R.drawable.m_bgcolor);
		menuItem2 = menu.add(base, cnt++, base + 2, "Home");

	}

	public MenuManager(Menu menu, String mImpType) {

		int base = 0;
		int cnt = 0;

		// Any other type adds nothing, and a null type throws a NullPointerException here.
		if (mImpType.equals("epub")) {
			menuItem1 = menu.add(base, cnt++, base + 1, "Bookmarks");
			menuItem1.setIcon(R.drawable.m_bgcolor);
			menuItem2 = menu.add(base, cnt++, base + 2, "TOC");
			menuItem3 = menu.add(base, cnt++, base + 3, "Home");
		}

	}

}
