package com.obdetra.comm;

/**
 * Builds a javascript: URL that, when the page loads, fits the body text and every element with
 * the given tag to the view width. Clicks on those elements call window.<id>.<function> with the
 * decoded src, so id and function must match the name and method exposed to JavaScript. Arguments
 * are pasted in as given, so they must not contain quotes.
 */
public class CommScript {

  /*
   * ImageView OnClick Script
   * 
   * : 프로젝트 별로 window 전역변수로 등록되는 객체명이 다르기 때문에,
   * 프로젝트 별 각각의 스크립트를 선언해준다.
   * 
   * @param : id - window 전역변수로 등록되는 객체명
   *          tag - 보여지는 HTML 구조에서 추출할 TAG명
   *          function - javascript에서 Java Object의 함수를 연결해주기 위해,
   *                    그 Object 함수명과  자바스크립트 인터페이스명을 알려줌
   *  @return script명
   * 
   */
  public String getImgClickScript(String id, String tag, String function){
    
    StringBuffer sb = new StringBuffer();

    sb.append("javascript:");
    sb.append("window.");
    sb.append("onload = function(){");
    sb.append("var src = document.getElementsByTagName('" + tag + "');");            /* 전달 받은 TAG 명으로 HTML 구조에서 추출 */
    sb.append("document.body.style.fontSize   = 'auto';");                           /* body 설정 - fontSize */
    sb.append("document.body.style.width      = 'auto';");                           /* body 설정 - width */
    sb.append("document.body.style.fontFamily = 'Helvetica, Calibri, Arial, sans-serif';"); /* body 설정 - fontFamily */
    sb.append("document.body.style.lineHeight = '1.2em';");                          /* body 설정 - lineHeight */
    sb.append("for (i = 0; i < src.length ; i++)");
    sb.append("{");
    sb.append("src[i].style.height       = 'auto';");                                /* 이미지 TAG 설정 - height */
    sb.append("src[i].style.maxWidth     = '100%';");                                /* 이미지 TAG 설정 - maxWidth */
    sb.append("src[i].style.borderBottom = '#000000';");                             /* 이미지 TAG 설정 - borderBottom */
    sb.append("src[i].style.borderLeft   = '#000000';");                             /* 이미지 TAG 설정 - borderLeft */
    sb.append("src[i].style.borderTop    = '#000000';");                             /* 이미지 TAG 설정 - borderTop */
    sb.append("src[i].style.borderRight  = '#000000';");                             /* 이미지 TAG 설정 - borderRight */
    // Elements wrapped in a link keep the link's own click behavior.
    sb.append("if (src[i].parentNode.tagName != 'A')");
    sb.append("{");
    sb.append("src[i].onclick = function() {");
    sb.append("window." + id + "." + function + "(decodeURIComponent(this.src));");  /* 이미지 TAG 클릭시 JavaScript Interface Call */
    sb.append("}");
    sb.append("}");                                                                      /* for문 종료 */
    sb.append("}");                                                                      /* window.onload 종료 */
    sb.append("};");

    return sb.toString();
  }

}
