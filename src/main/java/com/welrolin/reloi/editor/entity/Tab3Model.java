/*
 * Builds the fixed lists for the speech tab as multi-type adapter items, where the type number
 * also chooses the row layout. Both factories return fresh lists, and the position of an entry is
 * what links it to its content.
 */
package com.welrolin.reloi.editor.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.welrolin.reloi.editor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 演讲 tab entries: type 1 occasions (VIP content), type 2 skills.
 */
public class Tab3Model implements MultiItemEntity {

    public int type;
    public String title;
    public Integer img;
    public String desString;

    public Tab3Model(int type, String title, String desString) {
        this.type = type;
        // Every entry gets the launcher icon; no constructor argument sets the image.
        this.img = R.mipmap.ic_launcher;
        this.title = title;
        this.desString = desString;
    }

    @Override
    public int getItemType() {
        return type;
    }

    /**
     * In the order of Tab3Fragment's occasion folders: shengri, qiaoqian, hunyan, juhui.
     */
    public static List<Tab3Model> getOccasionData() {
        List<Tab3Model> list = new ArrayList<>();
        list.add(new Tab3Model(1, "生日致辞", null));
        list.add(new Tab3Model(1, "乔迁之喜", null));
        list.add(new Tab3Model(1, "婚宴致辞", null));
        list.add(new Tab3Model(1, "聚会发言", null));
        return list;
    }

    /**
     * In the order of Tab3Fragment's files yangjiang/skill/01.txt to 08.txt.
     */
    public static List<Tab3Model> getSkillData() {
        List<Tab3Model> list = new ArrayList<>();
        // Position i matches file i+1 written with two digits, so 声音训练 at index 2 pairs with
        // 03.txt; inserting an entry shifts all the later ones.
        list.add(new Tab3Model(2, "开场白技巧", "一开口就抓住听众"));
        list.add(new Tab3Model(2, "克服紧张", "从容站上讲台"));
        list.add(new Tab3Model(2, "声音训练", "让声音更有感染力"));
        list.add(new Tab3Model(2, "肢体语言", "手势眼神会说话"));
        list.add(new Tab3Model(2, "即兴演讲", "临场发挥不慌乱"));
        list.add(new Tab3Model(2, "讲好故事", "用故事打动人心"));
        list.add(new Tab3Model(2, "与听众互动", "让现场热起来"));
        list.add(new Tab3Model(2, "精彩结尾", "余音绕梁的收尾"));
        return list;
    }
}
