package com.welrolin.reloi.editor.ads;

/**
 * 广告弹窗关闭事件
 */
public class AdDialogCloseEvent {

}
