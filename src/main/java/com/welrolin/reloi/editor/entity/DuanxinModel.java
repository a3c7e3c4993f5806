/*
 * A record that LitePal stores, holding id, name, nametext, collect, title, path, content and
 * type, with plain getters and setters. Two static methods return fixed lists of copy lines. Each
 * call builds a new ArrayList of 13 strings, and none of it is read from or written to the
 * database.
 */
package com.welrolin.reloi.editor.entity;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.LitePalSupport;

public class DuanxinModel extends LitePalSupport {

    private int id;
    private String name;
    private String nametext;
    private int collect;//是否收藏
    private String title;
    private String path;
    private String content;
    private String type;

    /**
     * Every field keeps its default value: 0 for id and collect, and null for the strings.
     */
    public DuanxinModel(){

    }

    /**
     * This sets only id, so the model names a record without any other data.
     */
    public DuanxinModel(int id){
        this.id=id;
    }

    /**
     * This sets only type and nametext. collect stays 0 and the other strings stay null.
     */
    public DuanxinModel(String type,String nametext){
        this.type=type;
        this.nametext=nametext;
    }

    public int getCollect() {
        return collect;
    }

    public String getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNametext() {
        return nametext;
    }

    public String getPath() {
        return path;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * collect is stored as an int, so callers decide which values count as collected.
     */
    public void setCollect(int collect) {
        this.collect = collect;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNametext(String nametext) {
        this.nametext = nametext;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
    /**
     * Each call returns a new mutable list, so a caller can change it without affecting later
     * calls. The list is a raw ArrayList assigned to List<String>.
     */
    public static List<String> getSanluo() {
        List<String> list = new ArrayList();
        // The order of these lines is the order callers receive, from index 0 to 12.
        list.add("在追逐月亮的途中 我也被月光照亮过");
        list.add("我也讨厌变得冷漠 但是有太多 太多次我的敏感 热情和善意 都不被谁珍惜");
        list.add("求而不得未必是遗憾");
        list.add("有一种女孩即不是太阳也不是月亮 努力又平庸 自卑又内敛 她是尘埃 风一吹 连痕迹也没有");
        list.add("你要为了你的理想 夜挑孤灯 焚膏继晷 夜阑听风听雨 晨兴起早贪黑 与书为临 与笔为友");
        list.add("日出之美便在于它脱胎于最深的黑暗");
        list.add("都怕扑空 都在衡量希望你任何时候都不缺再来一次的勇气");
        list.add("晚霞把窗户镀上了火，归来的人眼中就有了温度");
        list.add("我没有无理取闹，我只是发现，我没有被爱有些慌张，才会把一切搞砸，我不是故意的，但你好像也从来没有安抚过我的情绪");
        list.add("无底线的迎合 就像站在大雾里 我自己都看不清自己了");
        list.add("快乐的意义在于 明知道世事的好坏参半 却依然选择热爱");
        list.add("你或许温柔过，但我不是受益者");
        list.add("爱来爱去的没意思 街角出来的风 手里捧的奶茶 哪一样不是快乐");
        return list;
    }
    /**
     * This works like getSanluo: 13 fixed lines in a new list on each call.
     */
    public static List<String> getKeai() {
        List<String> list = new ArrayList();
        // The entries are returned unchanged, with their original full-width punctuation.
        list.add("大家信教吗?我是回笼教的，我们的主要任务是睡觉。");
        list.add("回家路上有人卖调料，我买了一包做饭用，吃完以后眼泪汪汪，原来这就是好无料。");
        list.add("刚刚被邻居举报扰民了，因为我穷的叮当响。");
        list.add("为什么海鸥来到巴黎就不说话了，因为巴黎欧莱雅。");
        list.add("我说我比较喜欢李白的诗，陆游气坏了，结果我家就没办法上网了。");
        list.add("我吃了好多好多花生，越吃越开心，我查了查原来那是好事会花生。");
        list.add("旺旺雪饼觉得热了会变成旺旺掀被。");
        list.add("锅巴面巴泥巴是好朋友，有一天泥巴问锅巴我们去干嘛呀?锅巴说我们见面巴。");
        list.add("柯南被国王抓走了，从此他就是国王的新一。");
        list.add("配钥匙的：您配吗?配几把，算命的：你算什么东西。");
        list.add("肚子好饿噢，于是只好握住拳头，打向自己的肚子，帮自己出口饿气。");
        list.add("前六个月疫情在家学习制作凉皮，后六个月出摊儿贩卖凉皮，一切都是最好的安排。");
        list.add("大家好，我是一只螃蟹，我的钳子没了，我没钳了");
        return list;
    }
}
