/*
 * Holds the health service home response: the inherited XBaseResponse fields plus one entity. The
 * entity carries five lists, one per content section. Each element type is a plain bean with
 * string fields and accessors; nothing here validates, converts or defaults any value.
 */
package com.fenbetor.ylzpayment.heaService.bean;

import com.kaozhibao.mylibrary.http.XBaseResponse;
import java.util.List;

/**
 * 健康服务首页响应
 */
public class HealthService extends XBaseResponse {
    /**
     * Null until set, so the entity needs a null check before any of its lists are read.
     */
    private Entity entity;

    public Entity getEntity() {
        return entity;
    }

    public void setEntity(Entity entity) {
        this.entity = entity;
    }

    public static class Entity {
        /**
         * Each list starts null, not empty, so an unset section must be null-checked before
         * iterating.
         */
        private List<Joke> jokes;
        private List<Ad> ads;
        private List<Informations> informations;
        private List<Test> test;
        private List<Encycloped> encycloped;

        public List<Joke> getJokes() {
            return jokes;
        }

        public void setJokes(List<Joke> jokes) {
            this.jokes = jokes;
        }

        public List<Ad> getAds() {
            return ads;
        }

        public void setAds(List<Ad> ads) {
            this.ads = ads;
        }

        public List<Informations> getInformations() {
            return informations;
        }

        public void setInformations(List<Informations> informations) {
            this.informations = informations;
        }

        public List<Test> getTest() {
            return test;
        }

        public void setTest(List<Test> test) {
            this.test = test;
        }

        public List<Encycloped> getEncycloped() {
            return encycloped;
        }

        public void setEncycloped(List<Encycloped> encycloped) {
            this.encycloped = encycloped;
        }
    }

    /**
     * 广告
     */
    public static class Ad {
        /**
         * Ad and Test have the same two fields, url and imageUri, but are separate types, so a
         * list of one cannot be passed where the other is expected.
         */
        private String url;
        private String imageUri;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImageUri() {
            return imageUri;
        }

        public void setImageUri(String imageUri) {
            this.imageUri = imageUri;
        }
    }

    /**
     * 笑话(HTML)
     */
    public static class Joke {
        /**
         * The string is returned exactly as set, markup included; nothing here escapes or strips
         * it.
         */
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * 资讯
     */
    public static class Informations {
        /**
         * Every field is a string, including crtDate, so a date can be compared or formatted only
         * after the caller parses it.
         */
        private String infoId;
        private String infoType;
        private String infoTitle;
        private String infoImage;
        private String crtDate;

        public String getInfoId() {
            return infoId;
        }

        public void setInfoId(String infoId) {
            this.infoId = infoId;
        }

        public String getInfoType() {
            return infoType;
        }

        public void setInfoType(String infoType) {
            this.infoType = infoType;
        }

        public String getInfoTitle() {
            return infoTitle;
        }

        public void setInfoTitle(String infoTitle) {
            this.infoTitle = infoTitle;
        }

        public String getInfoImage() {
            return infoImage;
        }

        public void setInfoImage(String infoImage) {
            this.infoImage = infoImage;
        }

        public String getCrtDate() {
            return crtDate;
        }

        public void setCrtDate(String crtDate) {
            this.crtDate = crtDate;
        }
    }

    /**
     * 测试
     */
    public static class Test {
        private String url;
        private String imageUri;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getImageUri() {
            return imageUri;
        }

        public void setImageUri(String imageUri) {
            this.imageUri = imageUri;
        }
    }

    /**
     * 百科
     */
    public static class Encycloped {
        /**
         * Unlike Ad and Test, this entry has an id and a title beside imageUri, and no url.
         */
        private String id;
        private String title;
        private String imageUri;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImageUri() {
            return imageUri;
        }

        public void setImageUri(String imageUri) {
            this.imageUri = imageUri;
        }
    }
}
