/*
 * Defines a custom RongCloud message payload for group chat, with many optional fields shared by
 * text, card, voice, image, video, red-envelope, gift and auction messages. An instance is built
 * in one of three ways: the full-field constructor when composing a message, the byte[]
 * constructor when decoding JSON from the wire, or the Parcel constructor when Android passes it
 * between components. encode() is the JSON counterpart of the byte[] constructor and matches
 * fields by key name, so key order is free there. writeToParcel() is the counterpart of the Parcel
 * constructor and matches by position, so both must list fields in the same order. Most String
 * getters turn null into an empty string for display code.
 */
package com.bf.starling.rong;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value is the object name the SDK uses to map incoming messages of this kind back to this
 * class, and MessageTag.NONE marks the message as neither stored nor counted as unread by the SDK.
 */
@MessageTag(value = "app:GroupChatMsg", flag = MessageTag.NONE)
public class GroupChatMsgBean extends MessageContent {

    private int id; // 消息id
    private int userId; // 用户id
    private String userName; // 用户名
    private String headImage; // 头像url
    private String msgTimeStamp;    //消息时间戳
    /**
     * Display code reads this code to choose a layout, so only the fields that belong to that kind
     * of message are normally filled.
     */
    private int type;//主要 1是普通消息 2 是名片消息  3是视频消息 4是商品消息 5是语音 6提示消息 7是 聊天红包(app不显示数量统计)
    // 8是礼物 9是撒币 10图片  11竞拍商品消息  12发竞拍拍卖专场  13表示竞拍拍卖专场第一个  14竞拍拍卖专场第二个
    // 15主持人选中拍品 16竞拍落槌 17是凌空喊话 18主持人选中拍品-加载之前 19代购群专用统称红包
    // 20拍卖专用统称红包 21拍卖语音助手
    private int grade;//消息/用户等级
    private String message;  // 内容
    private int hairCollectionUserId;    //发拍品收藏的User Id

    //发拍品收藏的收藏ID
    private int collectionId;
    private String bargainUrl; // 拍品路径
    private String bargainTitle; // 拍品名称
    private String bargainContent; // 拍品文字
    private String bargainMoney; // 拍品价格
    private int bargainNumberOfPeople; // 拍品人数
    private int patternType;    //波峰显示 和 红包显示的 类型定义   7聊天红包 19代购  20拍卖
    private String collectionUrl; // 收藏图片地址
    private int collectionUrlType;//1正常图片 2 相对比较大的图片
    private String collectionMessage; // 收藏贺词
    //话题ID
    private int topicId;
    //语音URL
    private String voiceUrl;
    //音频时长
    private int voiceSecond;
    //图片聊天
    private String imgUrl;

    /**
     * Kept as one string rather than a list, so any splitting into separate image addresses is
     * left to the reader of the field.
     */
    private String imgUrlList;
    //视频URL
    private String videoUrl;
    //是否横向 默认为1 横向 2为竖向
    private int horizontalType;
    //视频用 区分 发布过来的视频 还是点赞过来的 视频 isSold == 1就是发布
    private int isSold = 0;
    //动画标签统称红包代购用
    private String shoutTitle;
    //区分 动画标签统称红包  不同的人名字
    private String shoutName;

    //区分 笼统标签统称红包  不同的人名字
    private String redEnvelopeTitle;
    /**
     * The full constructor takes redEnvelopeType before redEnvelopeId, but the Parcel and JSON
     * code handle redEnvelopeId first; only the Parcel order is positional and must stay matched.
     */
    private int redEnvelopeType;
    private int redEnvelopeId;
    //是否展示视频 统计发送视频棒棒糖 和 点击了是
    private boolean videoZhanShi = false;
    //圈粉主群
    private String quFenZhuQun;

    //拍卖话术
    // tip1显示的标题
    private String eyeKillTitle;
    // tip1 显示的内容分类名称
    private String eyeKillClass;
    // tip1 显示的价钱
    private String eyeKillMoney;
    // tip1 显示的商品ID
    private String eyeKillId;

    //拍卖话术
    // threeTip 的状态是1=爆  2=录
    private int eyeKillState;
    // threeTip 显示的图片
    private String eyeKillAvatarUrl;
    // threeTip 要发送的用户ID给哪位用户
    private int eyeKillUserId;
    // threeTip 要发送的用户名称内容
    private String eyeKillUserName;

    /**
     * msgTimeStamp, isSold and videoZhanShi are not parameters, so a message built here has a null
     * msgTimeStamp until setMsgTimeStamp is called, and encode() then leaves that key out of the
     * JSON.
     */
    public GroupChatMsgBean(int id, int userId, String userName, String headImage, int type, int grade, String message
            , int hairCollectionUserId, int collectionId, String bargainUrl, String bargainTitle, String bargainContent
            , String bargainMoney, int bargainNumberOfPeople, int patternType, String collectionUrl, int collectionUrlType
            , String collectionMessage, int topicId, String voiceUrl, int voiceSecond, String imgUrl
            , String imgUrlList, String videoUrl, int horizontalType, String shoutTitle, String shoutName
            , String redEnvelopeTitle, int redEnvelopeType, int redEnvelopeId, String quFenZhuQun, String eyeKillTitle
            , String eyeKillClass, String eyeKillMoney, String eyeKillId, int eyeKillState, String eyeKillAvatarUrl
            , int eyeKillUserId, String eyeKillUserName) {
        this.id = id;
        this.userId = userId;
        this.userName = userName;
        this.headImage = headImage;
        this.type = type;
        this.grade = grade;
        this.message = message;
        this.hairCollectionUserId = hairCollectionUserId;
        this.collectionId = collectionId;
        this.bargainUrl = bargainUrl;
        this.bargainTitle = bargainTitle;
        this.bargainContent = bargainContent;
        this.bargainMoney = bargainMoney;
        this.bargainNumberOfPeople = bargainNumberOfPeople;
        this.patternType = patternType;
        this.collectionUrl = collectionUrl;
        this.collectionUrlType = collectionUrlType;
        this.collectionMessage = collectionMessage;
        this.topicId = topicId;
        this.voiceUrl = voiceUrl;
        this.voiceSecond = voiceSecond;
        this.imgUrl = imgUrl;
        this.imgUrlList = imgUrlList;
        this.videoUrl = videoUrl;
        this.horizontalType = horizontalType;
        this.shoutTitle = shoutTitle;
        this.shoutName = shoutName;
        this.redEnvelopeTitle = redEnvelopeTitle;
        this.redEnvelopeType = redEnvelopeType;
        this.redEnvelopeId = redEnvelopeId;
        this.quFenZhuQun = quFenZhuQun;
        this.eyeKillTitle = eyeKillTitle;
        this.eyeKillClass = eyeKillClass;
        this.eyeKillMoney = eyeKillMoney;
        this.eyeKillId = eyeKillId;
        this.eyeKillState = eyeKillState;
        this.eyeKillAvatarUrl = eyeKillAvatarUrl;
        this.eyeKillUserId = eyeKillUserId;
        this.eyeKillUserName = eyeKillUserName;
    }

    /**
     * Android requires this static CREATOR for Parcelable types; it hands each Parcel to the
     * Parcel constructor, and newArray only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<GroupChatMsgBean> CREATOR = new Parcelable.Creator<GroupChatMsgBean>() {
        @Override
        public GroupChatMsgBean createFromParcel(Parcel source) {
            return new GroupChatMsgBean(source);
        }

        @Override
        public GroupChatMsgBean[] newArray(int size) {
            return new GroupChatMsgBean[size];
        }
    };

    /**
     * Reads fields back in exactly the order writeToParcel writes them, since a Parcel has no
     * field names; adding, removing or reordering a field here without the same change in
     * writeToParcel shifts every later read onto the wrong value.
     */
    public GroupChatMsgBean(Parcel in) {
        id = in.readInt();
        userId = in.readInt();
        userName = in.readString();
        headImage = in.readString();
        msgTimeStamp = in.readString();
        type = in.readInt();
        grade = in.readInt();
        message = in.readString();
        hairCollectionUserId = in.readInt();
        collectionId = in.readInt();
        bargainUrl = in.readString();
        bargainTitle = in.readString();
        bargainContent = in.readString();
        bargainMoney = in.readString();
        bargainNumberOfPeople = in.readInt();
        patternType = in.readInt();
        collectionUrl = in.readString();
        collectionUrlType = in.readInt();
        collectionMessage = in.readString();
        topicId = in.readInt();
        voiceUrl = in.readString();
        voiceSecond = in.readInt();
        imgUrl = in.readString();
        imgUrlList = in.readString();
        videoUrl = in.readString();
        horizontalType = in.readInt();
        shoutTitle = in.readString();
        shoutName = in.readString();
        redEnvelopeTitle = in.readString();
        // Id is read before Type here, matching the write order in writeToParcel rather than the
        // constructor's parameter order.
        redEnvelopeId = in.readInt();
        redEnvelopeType = in.readInt();
        quFenZhuQun = in.readString();
        eyeKillTitle = in.readString();
        eyeKillClass = in.readString();
        eyeKillMoney = in.readString();
        eyeKillId = in.readString();
        eyeKillState = in.readInt();
        eyeKillAvatarUrl = in.readString();
        eyeKillUserId = in.readInt();
        eyeKillUserName = in.readString();
    }

    /**
     * Decodes the JSON produced by encode(), using the platform default charset, the same one
     * encode() uses, so both sides agree on one device.
     */
    public GroupChatMsgBean(byte[] data) {
        try {
            JSONObject jsonObj = new JSONObject(new String(data));
            // Every getInt key is required: a missing or non-numeric value throws at that line and
            // skips the rest. For example, if "grade" is absent, id, userId, msgTimeStamp,
            // userName, headImage and type are already set while message and every later field
            // stay at 0 or null.
            id = jsonObj.getInt("id");
            userId = jsonObj.getInt("userId");
            // optString with a null fallback gives null when the key is absent, which restores a
            // null String that encode() dropped from the JSON.
            msgTimeStamp = jsonObj.optString("msgTimeStamp", null);
            userName = jsonObj.optString("userName", null);
            headImage = jsonObj.optString("headImage", null);
            type = jsonObj.getInt("type");
            grade = jsonObj.getInt("grade");
            message = jsonObj.optString("message", null);
            hairCollectionUserId = jsonObj.getInt("hairCollectionUserId");
            collectionId = jsonObj.getInt("collectionId");
            bargainUrl = jsonObj.optString("bargainUrl", null);
            bargainTitle = jsonObj.optString("bargainTitle", null);
            bargainContent = jsonObj.optString("bargainContent", null);
            bargainMoney = jsonObj.optString("bargainMoney", null);
            bargainNumberOfPeople = jsonObj.getInt("bargainNumberOfPeople");
            patternType = jsonObj.getInt("patternType");
            collectionUrl = jsonObj.optString("collectionUrl", null);
            collectionUrlType = jsonObj.getInt("collectionUrlType");
            collectionMessage = jsonObj.optString("collectionMessage", null);
            topicId = jsonObj.getInt("topicId");
            voiceUrl = jsonObj.optString("voiceUrl", null);
            voiceSecond = jsonObj.getInt("voiceSecond");
            imgUrl = jsonObj.optString("imgUrl", null);
            imgUrlList = jsonObj.optString("imgUrlList", null);
            videoUrl = jsonObj.optString("videoUrl", null);
            horizontalType = jsonObj.getInt("horizontalType");
            shoutTitle = jsonObj.optString("shoutTitle", null);
            shoutName = jsonObj.optString("shoutName", null);

            redEnvelopeTitle = jsonObj.optString("redEnvelopeTitle", null);
            redEnvelopeId = jsonObj.getInt("redEnvelopeId");
            redEnvelopeType = jsonObj.getInt("redEnvelopeType");
            quFenZhuQun = jsonObj.optString("quFenZhuQun", null);

            eyeKillTitle = jsonObj.optString("eyeKillTitle", null);
            eyeKillClass = jsonObj.optString("eyeKillClass", null);
            eyeKillMoney = jsonObj.optString("eyeKillMoney", null);
            eyeKillId = jsonObj.optString("eyeKillId", null);
            eyeKillState = jsonObj.getInt("eyeKillState");
            eyeKillAvatarUrl = jsonObj.optString("eyeKillAvatarUrl", null);
            eyeKillUserId = jsonObj.getInt("eyeKillUserId");
            eyeKillUserName = jsonObj.optString("eyeKillUserName", null);
        } catch (JSONException e) {
            // The exception is only logged, so the caller still gets an instance, possibly half
            // filled, with no signal that decoding failed.
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {

        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("id", id);
            jsonObj.put("userId", userId);
            // With org.json, putting a null value removes the key instead of writing JSON null, so
            // a null String field simply does not appear in the output.
            jsonObj.put("userName", userName);
            jsonObj.put("msgTimeStamp", msgTimeStamp);
            jsonObj.put("headImage", headImage);
            jsonObj.put("type", type);
            jsonObj.put("grade", grade);
            jsonObj.put("message", message);
            jsonObj.put("hairCollectionUserId", hairCollectionUserId);
            jsonObj.put("collectionId", collectionId);
            jsonObj.put("bargainUrl", bargainUrl);
            jsonObj.put("bargainTitle", bargainTitle);
            jsonObj.put("bargainContent", bargainContent);
            jsonObj.put("bargainMoney", bargainMoney);
            jsonObj.put("bargainNumberOfPeople", bargainNumberOfPeople);
            jsonObj.put("patternType", patternType);
            jsonObj.put("collectionUrl", collectionUrl);
            jsonObj.put("collectionUrlType", collectionUrlType);
            jsonObj.put("collectionMessage", collectionMessage);
            jsonObj.put("topicId", topicId);
            jsonObj.put("voiceUrl", voiceUrl);
            jsonObj.put("voiceSecond", voiceSecond);
            jsonObj.put("imgUrl", imgUrl);
            jsonObj.put("imgUrlList", imgUrlList);
            jsonObj.put("videoUrl", videoUrl);
            jsonObj.put("horizontalType", horizontalType);
            jsonObj.put("shoutTitle", shoutTitle);
            jsonObj.put("shoutName", shoutName);
            jsonObj.put("redEnvelopeTitle", redEnvelopeTitle);
            jsonObj.put("redEnvelopeId", redEnvelopeId);
            jsonObj.put("redEnvelopeType", redEnvelopeType);
            jsonObj.put("quFenZhuQun", quFenZhuQun);
            jsonObj.put("eyeKillTitle", eyeKillTitle);
            jsonObj.put("eyeKillClass", eyeKillClass);
            jsonObj.put("eyeKillMoney", eyeKillMoney);
            jsonObj.put("eyeKillId", eyeKillId);
            jsonObj.put("eyeKillState", eyeKillState);
            jsonObj.put("eyeKillAvatarUrl", eyeKillAvatarUrl);
            jsonObj.put("eyeKillUserId", eyeKillUserId);
            jsonObj.put("eyeKillUserName", eyeKillUserName);
            // Uses the platform default charset, matching the new String(data) call in the byte[]
            // constructor.
            return jsonObj.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only if building the JSON threw, so the SDK receives an empty payload and the
        // byte[] constructor would fail on it at once.
        return new byte[0];
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire contract for the Parcel constructor; redEnvelopeId is
        // written before redEnvelopeType, and isSold and videoZhanShi are not written at all.
        dest.writeInt(id);
        dest.writeInt(userId);
        dest.writeString(userName);
        dest.writeString(headImage);
        dest.writeString(msgTimeStamp);
        dest.writeInt(type);
        dest.writeInt(grade);
        dest.writeString(message);
        dest.writeInt(hairCollectionUserId);
        dest.writeInt(collectionId);
        dest.writeString(bargainUrl);
        dest.writeString(bargainTitle);
        dest.writeString(bargainContent);
        dest.writeString(bargainMoney);
        dest.writeInt(bargainNumberOfPeople);
        dest.writeInt(patternType);
        dest.writeString(collectionUrl);
        dest.writeInt(collectionUrlType);
        dest.writeString(collectionMessage);
        dest.writeInt(topicId);
        dest.writeString(voiceUrl);
        dest.writeInt(voiceSecond);
        dest.writeString(imgUrl);
        dest.writeString(imgUrlList);
        dest.writeString(videoUrl);
        dest.writeInt(horizontalType);
        dest.writeString(shoutTitle);
        dest.writeString(shoutName);
        dest.writeString(redEnvelopeTitle);
        dest.writeInt(redEnvelopeId);
        dest.writeInt(redEnvelopeType);
        dest.writeString(quFenZhuQun);
        dest.writeString(eyeKillTitle);
        dest.writeString(eyeKillClass);
        dest.writeString(eyeKillMoney);
        dest.writeString(eyeKillId);
        dest.writeInt(eyeKillState);
        dest.writeString(eyeKillAvatarUrl);
        dest.writeInt(eyeKillUserId);
        dest.writeString(eyeKillUserName);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPatternType() {
        return patternType;
    }

    public void setPatternType(int patternType) {
        this.patternType = patternType;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        // As in most String getters below, null becomes "" so display code can use the value
        // directly; the setter still stores null as given.
        return userName == null ? "" : userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImage() {
        return headImage == null ? "" : headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBargainUrl() {
        return bargainUrl == null ? "" : bargainUrl;
    }

    public void setBargainUrl(String bargainUrl) {
        this.bargainUrl = bargainUrl;
    }

    public String getBargainTitle() {
        return bargainTitle == null ? "" : bargainTitle;
    }

    public void setBargainTitle(String bargainTitle) {
        this.bargainTitle = bargainTitle;
    }

    public String getBargainContent() {
        return bargainContent == null ? "" : bargainContent;
    }

    public void setBargainContent(String bargainContent) {
        this.bargainContent = bargainContent;
    }

    public String getBargainMoney() {
        return bargainMoney == null ? "" : bargainMoney;
    }

    public void setBargainMoney(String bargainMoney) {
        this.bargainMoney = bargainMoney;
    }

    public int getBargainNumberOfPeople() {
        return bargainNumberOfPeople;
    }

    public void setBargainNumberOfPeople(int bargainNumberOfPeople) {
        this.bargainNumberOfPeople = bargainNumberOfPeople;
    }


    public String getCollectionUrl() {
        return collectionUrl == null ? "" : collectionUrl;
    }

    public void setCollectionUrl(String collectionUrl) {
        this.collectionUrl = collectionUrl;
    }

    public int getCollectionUrlType() {
        return collectionUrlType;
    }

    public void setCollectionUrlType(int collectionUrlType) {
        this.collectionUrlType = collectionUrlType;
    }

    public String getCollectionMessage() {
        return collectionMessage == null ? "" : collectionMessage;
    }

    public void setCollectionMessage(String collectionMessage) {
        this.collectionMessage = collectionMessage;
    }

    public String getVoiceUrl() {
        return voiceUrl == null ? "" : voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public int getVoiceSecond() {
        return voiceSecond;
    }

    public void setVoiceSecond(int voiceSecond) {
        this.voiceSecond = voiceSecond;
    }


    public String getImgUrl() {
        return imgUrl == null ? "" : imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl == null ? "" : videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getHorizontalType() {
        return horizontalType;
    }

    public void setHorizontalType(int horizontalType) {
        this.horizontalType = horizontalType;
    }

    public int getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(int collectionId) {
        this.collectionId = collectionId;
    }

    /**
     * Returns the local value only, since isSold is lost on encode or parcel round trips.
     */
    public int getIsSold() {
        return isSold;
    }

    public void setIsSold(int isSold) {
        this.isSold = isSold;
    }

    public String getImgUrlList() {
        // Returns the raw combined string, or "" when none was set or decoded.
        return imgUrlList == null ? "" : imgUrlList;
    }

    public void setImgUrlList(String imgUrlList) {
        this.imgUrlList = imgUrlList;
    }


    public int getHairCollectionUserId() {
        return hairCollectionUserId;
    }

    public void setHairCollectionUserId(int hairCollectionUserId) {
        this.hairCollectionUserId = hairCollectionUserId;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    /**
     * Unlike most String getters, this returns the field unchanged, so callers can receive null
     * when the JSON lacked the key or no value was set.
     */
    public String getQuFenZhuQun() {
        return quFenZhuQun;
    }

    public void setQuFenZhuQun(String quFenZhuQun) {
        this.quFenZhuQun = quFenZhuQun;
    }

    public String getRedEnvelopeTitle() {
        return redEnvelopeTitle == null ? "" : redEnvelopeTitle;
    }

    public void setRedEnvelopeTitle(String redEnvelopeTitle) {
        this.redEnvelopeTitle = redEnvelopeTitle;
    }

    public int getRedEnvelopeType() {
        return redEnvelopeType;
    }

    public void setRedEnvelopeType(int redEnvelopeType) {
        this.redEnvelopeType = redEnvelopeType;
    }

    public int getRedEnvelopeId() {
        return redEnvelopeId;
    }

    public void setRedEnvelopeId(int redEnvelopeId) {
        this.redEnvelopeId = redEnvelopeId;
    }

    public String getShoutTitle() {
        return shoutTitle == null ? "" : shoutTitle;
    }

    public void setShoutTitle(String shoutTitle) {
        this.shoutTitle = shoutTitle;
    }

    public String getShoutName() {
        return shoutName == null ? "" : shoutName;
    }

    public void setShoutName(String shoutName) {
        this.shoutName = shoutName;
    }

    /**
     * Also returns null when unset, which is the normal state for a message built with the full
     * constructor and not given a timestamp.
     */
    public String getMsgTimeStamp() {
        return msgTimeStamp;
    }

    public void setMsgTimeStamp(String msgTimeStamp) {
        this.msgTimeStamp = msgTimeStamp;
    }


    public String getEyeKillTitle() {
        return eyeKillTitle == null ? "" : eyeKillTitle;
    }

    public void setEyeKillTitle(String eyeKillTitle) {
        this.eyeKillTitle = eyeKillTitle;
    }

    public String getEyeKillClass() {
        return eyeKillClass == null ? "" : eyeKillClass;
    }

    public void setEyeKillClass(String eyeKillClass) {
        this.eyeKillClass = eyeKillClass;
    }

    public String getEyeKillMoney() {
        return eyeKillMoney == null ? "" : eyeKillMoney;
    }

    public void setEyeKillMoney(String eyeKillMoney) {
        this.eyeKillMoney = eyeKillMoney;
    }

    public String getEyeKillId() {
        return eyeKillId == null ? "" : eyeKillId;
    }

    public void setEyeKillId(String eyeKillId) {
        this.eyeKillId = eyeKillId;
    }

    public int getEyeKillState() {
        return eyeKillState;
    }

    public void setEyeKillState(int eyeKillState) {
        this.eyeKillState = eyeKillState;
    }

    public String getEyeKillAvatarUrl() {
        return eyeKillAvatarUrl == null ? "" : eyeKillAvatarUrl;
    }

    public void setEyeKillAvatarUrl(String eyeKillAvatarUrl) {
        this.eyeKillAvatarUrl = eyeKillAvatarUrl;
    }

    public int getEyeKillUserId() {
        return eyeKillUserId;
    }

    public void setEyeKillUserId(int eyeKillUserId) {
        this.eyeKillUserId = eyeKillUserId;
    }

    public String getEyeKillUserName() {
        // Follows the same null-to-empty rule as the other auction-prompt getters.
        return eyeKillUserName == null ? "" : eyeKillUserName;
    }

    public void setEyeKillUserName(String eyeKillUserName) {
        this.eyeKillUserName = eyeKillUserName;
    }

    /**
     * Reflects only what was set on this instance, since the flag is not serialized.
     */
    public boolean isVideoZhanShi() {
        return videoZhanShi;
    }

    public void setVideoZhanShi(boolean videoZhanShi) {
        this.videoZhanShi = videoZhanShi;
    }
}
