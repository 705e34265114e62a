/*
 * Carries the start-page data under one data field: a token, the classroom, user details, lists of
 * students, classes and their relations, and several configuration lists. Both classes implement
 * Serializable, so the response can go through Java serialization only if every type it holds
 * supports it, or a NotSerializableException is thrown. All fields use plain getters and setters
 * with no checks, and lists stay null until set.
 */
package com.xh.responsebean;

import com.xh.business_module.db.ClassDetail;
import com.xh.business_module.db.ClassStudentRelation;
import com.xh.business_module.db.CustomSelectionEntity;
import com.xh.business_module.db.MenuDetail;
import com.xh.business_module.db.Student;
import com.xh.common.base.BaseResBean;

import java.io.Serializable;
import java.util.ArrayList;

public class StartPageResponseBean extends BaseResBean implements Serializable {
    private StartPageDetailDataBean data;

    public StartPageDetailDataBean getData() {
        return data;
    }

    public void setData(StartPageDetailDataBean data) {
        this.data = data;
    }

    /**
     * Non-static inner class: each instance holds a reference to its enclosing response, which is
     * serialized along with it.
     */
    public class StartPageDetailDataBean implements Serializable {


        private String token;
        private ClassRoomDetail classroom;
        /**
         * The field itself is named getNetTestUrl, so its accessors are getGetNetTestUrl and
         * setGetNetTestUrl.
         */
        private String getNetTestUrl;
        /**
         * relationList, classList and stuList are independent lists; nothing here keeps them
         * consistent with each other.
         */
        private ArrayList<ClassStudentRelation> relationList;
        private ArrayList<ClassDetail> classList;
        private ArrayList<Student> stuList;
        /**
         * A long that stays 0 when the response omits it.
         */
        private long timeStamp;
        private String nickName;
        /**
         * An int that defaults to 0, so an unset level cannot be told apart from a level of 0.
         */
        private int level;
        private String accid;
        private String boxIp;

        /**
         * Each of these configuration lists is null rather than empty when never set, so callers
         * must check before iterating.
         */
        private ArrayList<SignTypeResponseBean> callTheRollTypes;
        /**
         * abilities and filterItems share the FilterItem type but are separate lists with their
         * own accessors.
         */
        private ArrayList<FilterItem> abilities;
        private ArrayList<FilterItem> filterItems;
        private ArrayList<CustomSelectionEntity> selectorModels;
        private ArrayList<MenuDetail> tools;

        public String getGetNetTestUrl() {
            return getNetTestUrl;
        }

        public void setGetNetTestUrl(String getNetTestUrl) {
            this.getNetTestUrl = getNetTestUrl;
        }

        public ClassRoomDetail getClassroom() {
            return classroom;
        }

        public void setClassroom(ClassRoomDetail classroom) {
            this.classroom = classroom;
        }

        public ArrayList<SignTypeResponseBean> getCallTheRollTypes() {
            return callTheRollTypes;
        }

        public void setCallTheRollTypes(ArrayList<SignTypeResponseBean> callTheRollTypes) {
            this.callTheRollTypes = callTheRollTypes;
        }

        public ArrayList<FilterItem> getAbilities() {
            return abilities;
        }

        public void setAbilities(ArrayList<FilterItem> abilities) {
            this.abilities = abilities;
        }

        public ArrayList<FilterItem> getFilterItems() {
            return filterItems;
        }

        public void setFilterItems(ArrayList<FilterItem> filterItems) {
            this.filterItems = filterItems;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getBoxIp() {
            return boxIp;
        }

        public void setBoxIp(String boxIp) {
            this.boxIp = boxIp;
        }

        public ArrayList<CustomSelectionEntity> getSelectorModels() {
            return selectorModels;
        }

        public void setSelectorModels(ArrayList<CustomSelectionEntity> selectorModels) {
            this.selectorModels = selectorModels;
        }

        public ArrayList<MenuDetail> getTools() {
            return tools;
        }

        public void setTools(ArrayList<MenuDetail> tools) {
            this.tools = tools;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }


        public ArrayList<Student> getStuList() {
            return stuList;
        }

        public void setStuList(ArrayList<Student> stuList) {
            this.stuList = stuList;
        }


        public ArrayList<ClassDetail> getClassList() {
            return classList;
        }

        public void setClassList(ArrayList<ClassDetail> classList) {
            this.classList = classList;
        }


        public ArrayList<ClassStudentRelation> getRelationList() {
            return relationList;
        }

        public void setRelationList(ArrayList<ClassStudentRelation> relationList) {
            this.relationList = relationList;
        }

        public String getAccid() {
            return accid;
        }

        public void setAccid(String accid) {
            this.accid = accid;
        }

        /**
         * The token is a plain String stored and returned as given, with no handling beyond the
         * field.
         */
        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

    }
}
