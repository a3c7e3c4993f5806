/*
 * An item model for a multi-type list adapter, where getItemType returns type so the adapter picks
 * a layout for each item. Two factories build fixed lists: getHotUi gives four type-1 entries that
 * carry a description, and getNewUi gives two type-2 entries without one.
 */
package com.welrolin.reloi.editor.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.welrolin.reloi.editor.R;

import java.util.ArrayList;
import java.util.List;

public class HomeUiModel implements MultiItemEntity {

    /**
     * The factories use only the values 1 and 2, and the adapter must map each value to a layout.
     */
    public int type;
    //字符串
    public String title;
    //图片
    public Integer img;
    //描述
    public String desString;

    /**
     * This constructor leaves desString null, as in the getNewUi entries.
     */
    public HomeUiModel(int type,Integer img,String title){
        this.type=type;
        this.img=img;
        this.title=title;
    }

    public HomeUiModel(int type,Integer img,String title,String desString){
        this.type=type;
        this.img=img;
        this.title=title;
        this.desString=desString;
    }

    @Override
    public int getItemType() {
        return type;
    }

    /**
     * Each call returns a new list of four type-1 items, in the order added.
     */
    public static List<HomeUiModel> getHotUi(){
        List<HomeUiModel> homeUis= new ArrayList<>();

        homeUis.add(new HomeUiModel(1,R.mipmap.welrolin_icon,"金句","一语惊醒梦中人"));
        homeUis.add(new HomeUiModel(1,R.mipmap.haowen_icon,"好文","凌云健笔意纵横"));
        homeUis.add(new HomeUiModel(1,R.mipmap.huati_icon,"话题","共语似醍醐灌顶"));
        homeUis.add(new HomeUiModel(1,R.mipmap.shici_icon,"诗词","昨夜星辰昨夜风"));

        return homeUis;
    }

    /**
     * Each call returns a new list of two type-2 items, and their desString is null.
     */
    public static List<HomeUiModel> getNewUi(){
        List<HomeUiModel> homeUis= new ArrayList<>();

        homeUis.add(new HomeUiModel(2,R.mipmap.home_new1_icon,"散落人间的高级情绪文案"));
        homeUis.add(new HomeUiModel(2,R.mipmap.home_new2_icon,"可爱秒赞的日常文案"));

        return homeUis;
    }

}
