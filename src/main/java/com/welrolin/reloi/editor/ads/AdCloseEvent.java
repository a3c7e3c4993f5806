package com.welrolin.reloi.editor.ads;

/**
 * 广告关闭事件
 */
public class AdCloseEvent {

}
