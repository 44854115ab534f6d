package com.talsaro.riding.roadbook;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 车迹：标题、内容、封面、车迹图和风景图
 */
public class RoadBook implements Serializable {

    private static final long serialVersionUID = 1L;

    private long road_book_id;
    private int user_id;
    private String title;
    private String content;
    private String cover_url;
    private String map_url;
    private ArrayList<String> scenery_urls;

    public long getId() {
        return road_book_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getMap_url() {
        return map_url;
    }

    public ArrayList<String> getScenery_urls() {
        return scenery_urls;
    }
}
