/*
 * jsonArray parses the server answer with fastjson, checks its code, and maps the data string onto
 * this class. The records list is filled from the JSON's records key, and each UpdateRecords is a
 * plain bean that fastjson fills through its setters.
 */
package com.gallaren.xiongmai.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the app's update records, as the server's update-notes list answers it.
 */
public class UpdateBean {
    private List<UpdateRecords> records;

    /** The page in the answer's data, or null when the server refused or sent none. */
    public static UpdateBean jsonArray(String json) {
        JSONObject answer = JSON.parseObject(json);
        // code must be exactly 200. fastjson reads a missing code as 0, so an answer without a
        // code also returns null.
        if (answer == null || answer.getIntValue("code") != 200 || answer.getString("data") == null) {
            return null;
        }
        // data is read back as a string and parsed a second time, into this class.
        return JSON.parseObject(answer.getString("data"), UpdateBean.class);
    }

    public List<UpdateRecords> getRecords() {
        return records;
    }

    public void setRecords(List<UpdateRecords> records) {
        this.records = records;
    }

    /**
     * Serializable, so a record can travel in an Intent extra.
     */
    public static class UpdateRecords implements Serializable {
        private String title;
        private String updateContent;
        private String createTime;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUpdateContent() {
            return updateContent;
        }

        public void setUpdateContent(String updateContent) {
            this.updateContent = updateContent;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
