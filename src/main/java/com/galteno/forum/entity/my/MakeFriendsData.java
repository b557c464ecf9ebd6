/*
 * Gathers one person's data: int status fields, declaration, distance and liker count as strings,
 * an audio entry, a UserInfo of attributes, a UserInfoStatus of per-attribute ints, a completion
 * percentage, and lists of photos, tags and likers. UserInfoStatus has an int for eight of
 * UserInfo's thirteen attributes (constellation, weight, education, job, income, house, car,
 * marital_status); gender, age, birthday, height and want_gender have none. Nested objects stay
 * null until set, so a chained read such as getList().getAge() needs a null check at each step.
 */
package com.galteno.forum.entity.my;

import java.util.List;

public class MakeFriendsData {
    /**
     * Stored as an int; the class gives its values no meaning and it defaults to 0.
     */
    private int sync_avatar;
    private String declaration;
    private int declaration_status;
    /**
     * A string, so any unit or formatting arrives inside the text, and nothing here parses it.
     */
    private String distance;
    private int join_status;
    private int join_status_me;
    private int is_friend;
    private int privacy_status;
    private int review_status_me;
    private int once_like;
    /**
     * A string, while photos_num is an int; it is a separate field and is never derived from the
     * size of liker_list.
     */
    private String liker_count;
    /**
     * Kept apart from photos, so photos_num and photos.size() can differ, and setPhotos does not
     * update it.
     */
    private int photos_num;
    private AudioInfoEntity audio;
    /**
     * Despite its name, this holds a single UserInfo object, not a collection.
     */
    private UserInfo list;
    /**
     * Parallel to list: one int for each UserInfo attribute that has a counterpart, so
     * list_visible.getJob() goes with list.getJob().
     */
    private UserInfoStatus list_visible;
    /**
     * Wrapped in its own class, so reading the number takes getProfile_percent().getPercent_int()
     * and fails while this field is null.
     */
    private ProfilePercent profile_percent;
    private List<PhotoInfoEntity> photos;
    private List<TagsData> tags;
    private List<Liker> liker_list;

    public int getSync_avatar() {
        return sync_avatar;
    }

    public void setSync_avatar(int sync_avatar) {
        this.sync_avatar = sync_avatar;
    }

    public String getDeclaration() {
        return declaration;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public int getDeclaration_status() {
        return declaration_status;
    }

    public void setDeclaration_status(int declaration_status) {
        this.declaration_status = declaration_status;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getJoin_status() {
        return join_status;
    }

    public void setJoin_status(int join_status) {
        this.join_status = join_status;
    }

    public int getJoin_status_me() {
        return join_status_me;
    }

    public void setJoin_status_me(int join_status_me) {
        this.join_status_me = join_status_me;
    }

    public int getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(int is_friend) {
        this.is_friend = is_friend;
    }

    public int getPrivacy_status() {
        return privacy_status;
    }

    public void setPrivacy_status(int privacy_status) {
        this.privacy_status = privacy_status;
    }

    public int getReview_status_me() {
        return review_status_me;
    }

    public void setReview_status_me(int review_status_me) {
        this.review_status_me = review_status_me;
    }

    public int getOnce_like() {
        return once_like;
    }

    public void setOnce_like(int once_like) {
        this.once_like = once_like;
    }

    public String getLiker_count() {
        return liker_count;
    }

    public void setLiker_count(String liker_count) {
        this.liker_count = liker_count;
    }

    public int getPhotos_num() {
        return photos_num;
    }

    public void setPhotos_num(int photos_num) {
        this.photos_num = photos_num;
    }

    public AudioInfoEntity getAudio() {
        return audio;
    }

    public void setAudio(AudioInfoEntity audio) {
        this.audio = audio;
    }

    /**
     * Returns the single UserInfo, or null if setList was never called.
     */
    public UserInfo getList() {
        return list;
    }

    public void setList(UserInfo list) {
        this.list = list;
    }

    public UserInfoStatus getList_visible() {
        return list_visible;
    }

    public void setList_visible(UserInfoStatus list_visible) {
        this.list_visible = list_visible;
    }

    public ProfilePercent getProfile_percent() {
        return profile_percent;
    }

    public void setProfile_percent(ProfilePercent profile_percent) {
        this.profile_percent = profile_percent;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object without
     * touching photos_num.
     */
    public List<PhotoInfoEntity> getPhotos() {
        return photos;
    }

    public void setPhotos(List<PhotoInfoEntity> photos) {
        this.photos = photos;
    }

    public List<TagsData> getTags() {
        return tags;
    }

    public void setTags(List<TagsData> tags) {
        this.tags = tags;
    }

    /**
     * Returns the stored list itself; editing it leaves liker_count unchanged.
     */
    public List<Liker> getLiker_list() {
        return liker_list;
    }

    public void setLiker_list(List<Liker> liker_list) {
        this.liker_list = liker_list;
    }

    /**
     * Every attribute, including age, height, weight and birthday, is a string, so numeric
     * comparisons need parsing; compared as text, "9" sorts after "10".
     */
    public static class UserInfo {
        private String gender;
        private String age;
        private String constellation;
        private String birthday;
        private String height;
        private String weight;
        private String education;
        private String job;
        private String income;
        private String house;
        private String car;
        private String marital_status;
        /**
         * A separate string from gender; the class ties neither one to the other.
         */
        private String want_gender;

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getConstellation() {
            return constellation;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getJob() {
            return job;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public String getIncome() {
            return income;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public String getHouse() {
            return house;
        }

        public void setHouse(String house) {
            this.house = house;
        }

        public String getCar() {
            return car;
        }

        public void setCar(String car) {
            this.car = car;
        }

        public String getMarital_status() {
            return marital_status;
        }

        public void setMarital_status(String marital_status) {
            this.marital_status = marital_status;
        }

        public String getWant_gender() {
            return want_gender;
        }

        public void setWant_gender(String want_gender) {
            this.want_gender = want_gender;
        }
    }

    /**
     * Eight int fields named after UserInfo attributes, each defaulting to 0; the class applies no
     * meaning to any value.
     */
    public static class UserInfoStatus {
        private int constellation;
        private int weight;
        private int education;
        private int job;
        private int income;
        private int house;
        private int car;
        private int marital_status;

        public int getConstellation() {
            return constellation;
        }

        public void setConstellation(int constellation) {
            this.constellation = constellation;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public int getEducation() {
            return education;
        }

        public void setEducation(int education) {
            this.education = education;
        }

        public int getJob() {
            return job;
        }

        public void setJob(int job) {
            this.job = job;
        }

        public int getIncome() {
            return income;
        }

        public void setIncome(int income) {
            this.income = income;
        }

        public int getHouse() {
            return house;
        }

        public void setHouse(int house) {
            this.house = house;
        }

        public int getCar() {
            return car;
        }

        public void setCar(int car) {
            this.car = car;
        }

        public int getMarital_status() {
            return marital_status;
        }

        public void setMarital_status(int marital_status) {
            this.marital_status = marital_status;
        }
    }

    /**
     * Holds an int, so a fractional percentage is truncated before it can be stored here.
     */
    public static class ProfilePercent {
        private int percent_int;

        public int getPercent_int() {
            return percent_int;
        }

        public void setPercent_int(int percent_int) {
            this.percent_int = percent_int;
        }
    }

    /**
     * One liker: an int user id, name and avatar strings, and a liked_times count kept as a
     * string.
     */
    public static class Liker {
        private int user_id;
        private String user_name;
        private String avatar;
        /**
         * A string, so it cannot be summed with liker_count or compared numerically without
         * parsing.
         */
        private String liked_times;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getLiked_times() {
            return liked_times;
        }

        public void setLiked_times(String liked_times) {
            this.liked_times = liked_times;
        }
    }
}
