/*
 * Defines a custom chat-room message for the Rong IM library, carrying a sender profile, a numeric
 * type code and many optional payload fields for gifts, bargains, collections, broadcasts and red
 * envelopes. The same fields travel three ways: encode and the byte-array constructor turn them
 * into and out of JSON for the network, while writeToParcel and the Parcel constructor, reached
 * through CREATOR, pass them between Android components. Each path must name or order the fields
 * identically on both sides. Most String getters turn null into an empty string, so display code
 * reading through them never sees null.
 */
package com.bf.starling.rong;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag value is the object name the library uses to match incoming payloads to this class, so
 * sender and receiver must use the same string. Flag NONE sets none of the library's persist or
 * count bits.
 */
@MessageTag(value = "app:LivingChatRoomMsg", flag = MessageTag.NONE)

public class LivingChatRoomMsgBean extends MessageContent {

    /**
     * Plain record id, carried through the full constructor, JSON and the Parcel like every other
     * field except videoZhanShi.
     */
    private int id;
    //发送者ID
    private int userId;
    //发送者名字
    private String userName;
    //头像
    private String headImage;
    //消息类型：0文本消息 1用户礼物；2求红包；3弹幕;4收款消息；5转让消息，6话题聊天 7文字图片消息  10 交易类型消息，11 房管设置禁言，房管解除禁言，12 广播消息语音，13 红包消息 14 广播消息图片，录播模式不需要发送这些消息20 红包鲜花数消息 同时只处理8 6消息
    private int type;
    //用户等级
    private int grade;
    //消息内容
    private String message;
    //话题收款id
    private int collectionId;
    //交易类型消息url
    private String bargainUrl;
    //交易类型消息标题
    private String bargainTitle;
    //交易类型消息内容
    private String bargainContent;
    //交易类型金额
    private String bargainMoney;
    //任务人数（主要针对购买能量）
    private int bargainNumberOfPeople;
    //身份判断：0：播主， 1：管理， 2：房管， 3：用户， 4：助理 5粉丝  7助播  9直播专用播主
    private int patternType;

    //话题收款收款url
    private String collectionUrl;
    //话题收款收款url类型合集 0付款记录，1广播，2战绩，3，问卷 ,4 收款面对面
    private int collectionUrlType;
    //话题收款内容
    private String collectionMessage;
    //话题聊天id
    private int topicId;
    //广播消息语音内容
    private String voiceUrl;
    //广播消息语音秒数
    private int voiceSecond;
    //广播消息图片
    private String imgUrl;
    //广播消息图片列表
    private String imgUrlList;
    //广播消息视频
    private String videoUrl;
    //广播消息视频横竖屏type 0：竖屏 1：横屏
    private int horizontalType;
    //红包消息类标题
    private String redEnvelopeTitle;
    //收款消息类标题合集 0点赞面对面，1弹幕
    private int redEnvelopeType;
    //红包消息id
    private int redEnvelopeId;
    //收款消息id
    private int quFenZhuQun;
    //广播消息标题
    private String shoutTitle;
    //广播消息发送者名字
    private String shoutName;
    //前端时间戳，录播需要
    private String msgTimeStamp;
    //本地开屏视频是否展示
    private boolean videoZhanShi = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Like most String getters here, this returns an empty string when the field is null, so
     * callers can concatenate or compare without a null check.
     */
    public String getImgUrlList() {
        return imgUrlList==null?"":imgUrlList;
    }

    public void setImgUrlList(String imgUrlList) {
        this.imgUrlList = imgUrlList;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getQuFenZhuQun() {
        return quFenZhuQun;
    }

    public void setQuFenZhuQun(int quFenZhuQun) {
        this.quFenZhuQun = quFenZhuQun;
    }

    public String getRedEnvelopeTitle() {
        return redEnvelopeTitle==null?"":redEnvelopeTitle;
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
        return shoutTitle==null?"":shoutTitle;
    }

    public void setShoutTitle(String shoutTitle) {
        this.shoutTitle = shoutTitle;
    }

    public String getShoutName() {
        return shoutName==null?"":shoutName;
    }

    public void setShoutName(String shoutName) {
        this.shoutName = shoutName;
    }

    /**
     * Unlike most String getters, this one returns the raw field, so it is null when no timestamp
     * was set or when the JSON held none.
     */
    public String getMsgTimeStamp() {
        return msgTimeStamp;
    }

    public void setMsgTimeStamp(String msgTimeStamp) {
        this.msgTimeStamp = msgTimeStamp;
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
        return userName==null?"":userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImage() {
        return headImage==null?"":headImage;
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
        return message==null?"":message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getBargainUrl() {
        return bargainUrl==null?"":bargainUrl;
    }

    public void setBargainUrl(String bargainUrl) {
        this.bargainUrl = bargainUrl;
    }

    public String getBargainTitle() {
        return bargainTitle==null?"":bargainTitle;
    }

    public void setBargainTitle(String bargainTitle) {
        this.bargainTitle = bargainTitle;
    }

    public String getBargainContent() {
        return bargainContent==null?"":bargainContent;
    }

    public void setBargainContent(String bargainContent) {
        this.bargainContent = bargainContent;
    }

    public String getBargainMoney() {
        return bargainMoney==null?"":bargainMoney;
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
        return collectionUrl==null?"":collectionUrl;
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
        return collectionMessage==null?"":collectionMessage;
    }

    public void setCollectionMessage(String collectionMessage) {
        this.collectionMessage = collectionMessage;
    }

    public String getVoiceUrl() {
        return voiceUrl==null?"":voiceUrl;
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
        return imgUrl==null?"":imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl==null?"":videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(int collectionId) {
        this.collectionId = collectionId;
    }

    public int getHorizontalType() {
        return horizontalType;
    }

    public void setHorizontalType(int horizontalType) {
        this.horizontalType = horizontalType;
    }

    /**
     * Local-only flag: it is not written by encode or writeToParcel, so any decoded or unparcelled
     * copy starts as false.
     */
    public boolean isVideoZhanShi() {
        return videoZhanShi;
    }

    public void setVideoZhanShi(boolean videoZhanShi) {
        this.videoZhanShi = videoZhanShi;
    }

    /**
     * Sets every wire field except msgTimeStamp, which stays null until setMsgTimeStamp is called,
     * and videoZhanShi, which keeps its false default.
     */
    public LivingChatRoomMsgBean(int id, int userId, String userName, String headImage, int type,
                                 int grade, String message, int collectionId, String bargainUrl,
                                 String bargainTitle, String bargainContent, String bargainMoney,
                                 int bargainNumberOfPeople, int patternType, String collectionUrl,
                                 int collectionUrlType, String collectionMessage, int topicId,
                                 String voiceUrl, int voiceSecond, String imgUrl, String imgUrlList,
                                 String videoUrl, int horizontalType, String shoutTitle,
                                 String shoutName, String redEnvelopeTitle, int redEnvelopeType,
                                 int redEnvelopeId, int quFenZhuQun) {
        this.id = id;
        this.userId = userId;
        this.userName = userName;
        this.headImage = headImage;
        this.type = type;
        this.grade = grade;
        this.message = message;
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
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, because a Parcel has no field
     * names. Note msgTimeStamp sits third, after headImage, and redEnvelopeId precedes
     * redEnvelopeType, unlike the full constructor's parameter order.
     */
    public LivingChatRoomMsgBean(Parcel in) {
        this.id = in.readInt();
        this.userId = in.readInt();
        this.userName = in.readString();
        this.headImage = in.readString();
        this.msgTimeStamp = in.readString();
        this.type = in.readInt();
        this.grade = in.readInt();
        this.message = in.readString();
        this.collectionId = in.readInt();
        this.bargainUrl = in.readString();
        this.bargainTitle = in.readString();
        this.bargainContent = in.readString();
        this.bargainMoney = in.readString();
        this.bargainNumberOfPeople = in.readInt();
        this.patternType = in.readInt();
        this.collectionUrl = in.readString();
        this.collectionUrlType = in.readInt();
        this.collectionMessage = in.readString();
        this.topicId = in.readInt();
        this.voiceUrl = in.readString();
        this.voiceSecond = in.readInt();
        this.imgUrl = in.readString();
        this.imgUrlList = in.readString();
        this.videoUrl = in.readString();
        this.horizontalType = in.readInt();
        this.shoutTitle = in.readString();
        this.shoutName = in.readString();
        this.redEnvelopeTitle = in.readString();
        this.redEnvelopeId = in.readInt();
        this.redEnvelopeType = in.readInt();
        this.quFenZhuQun = in.readInt();
    }

    /**
     * Decodes the JSON produced by encode. Fields are read one by one, so if a read fails the
     * fields already set keep their values and every later one stays at its default.
     */
    public LivingChatRoomMsgBean(byte[] data) {
        try {
            // Decodes with the platform default charset, matching the getBytes call in encode.
            JSONObject jsonObject = new JSONObject(new String(data));
            // getInt and getString throw JSONException when a key is absent, which ends decoding
            // at that key.
            this.id = jsonObject.getInt("id");
            this.userId = jsonObject.getInt("userId");
            // optString with a null fallback lets a message without a timestamp decode fully;
            // encode drops the key when msgTimeStamp is null, so a null value survives the round
            // trip as null.
            this.msgTimeStamp = jsonObject.optString("msgTimeStamp", null);
            this.userName = jsonObject.getString("userName");
            this.headImage = jsonObject.getString("headImage");
            this.type = jsonObject.getInt("type");
            this.grade = jsonObject.getInt("grade");
            this.message = jsonObject.getString("message");
            this.collectionId = jsonObject.getInt("collectionId");
            this.bargainUrl = jsonObject.getString("bargainUrl");
            this.bargainTitle = jsonObject.getString("bargainTitle");
            this.bargainContent = jsonObject.getString("bargainContent");
            this.bargainMoney = jsonObject.getString("bargainMoney");
            this.bargainNumberOfPeople = jsonObject.getInt("bargainNumberOfPeople");
            this.patternType = jsonObject.getInt("patternType");
            this.collectionUrl = jsonObject.getString("collectionUrl");
            this.collectionUrlType = jsonObject.getInt("collectionUrlType");
            this.collectionMessage = jsonObject.getString("collectionMessage");
            this.topicId = jsonObject.getInt("topicId");
            this.voiceUrl = jsonObject.getString("voiceUrl");
            this.voiceSecond = jsonObject.getInt("voiceSecond");
            this.imgUrl = jsonObject.getString("imgUrl");
            this.imgUrlList = jsonObject.getString("imgUrlList");
            this.videoUrl = jsonObject.getString("videoUrl");
            this.horizontalType = jsonObject.getInt("horizontalType");
            this.shoutTitle = jsonObject.getString("shoutTitle");
            this.shoutName = jsonObject.getString("shoutName");
            this.redEnvelopeTitle = jsonObject.getString("redEnvelopeTitle");
            this.redEnvelopeId = jsonObject.getInt("redEnvelopeId");
            this.redEnvelopeType = jsonObject.getInt("redEnvelopeType");
            this.quFenZhuQun = jsonObject.getInt("quFenZhuQun");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes the wire fields into a JSON object and returns its bytes; the key names must
     * match those read by the byte-array constructor, though key order does not matter.
     */
    @Override
    public byte[] encode() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("userId", userId);
            // put with a null value removes the key instead of storing JSON null, so any null
            // String field is absent from the output.
            jsonObject.put("userName", userName);
            jsonObject.put("msgTimeStamp", msgTimeStamp);
            jsonObject.put("headImage", headImage);
            jsonObject.put("type", type);
            jsonObject.put("grade", grade);
            jsonObject.put("message", message);
            jsonObject.put("collectionId", collectionId);
            jsonObject.put("bargainUrl", bargainUrl);
            jsonObject.put("bargainTitle", bargainTitle);
            jsonObject.put("bargainContent", bargainContent);
            jsonObject.put("bargainMoney", bargainMoney);
            jsonObject.put("bargainNumberOfPeople", bargainNumberOfPeople);
            jsonObject.put("patternType", patternType);
            jsonObject.put("collectionUrl", collectionUrl);
            jsonObject.put("collectionUrlType", collectionUrlType);
            jsonObject.put("collectionMessage", collectionMessage);
            jsonObject.put("topicId", topicId);
            jsonObject.put("voiceUrl", voiceUrl);
            jsonObject.put("voiceSecond", voiceSecond);
            jsonObject.put("imgUrl", imgUrl);
            jsonObject.put("imgUrlList", imgUrlList);
            jsonObject.put("videoUrl", videoUrl);
            jsonObject.put("horizontalType", horizontalType);
            jsonObject.put("shoutTitle", shoutTitle);
            jsonObject.put("shoutName", shoutName);
            jsonObject.put("redEnvelopeTitle", redEnvelopeTitle);
            jsonObject.put("redEnvelopeId", redEnvelopeId);
            jsonObject.put("redEnvelopeType", redEnvelopeType);
            jsonObject.put("quFenZhuQun", quFenZhuQun);
            // Encodes with the platform default charset, matching new String(data) in the decoder.
            return jsonObject.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, giving the caller an empty payload instead of an
        // exception.
        return new byte[0];
    }

    /**
     * No file descriptors are written into the Parcel, so no special content flags apply.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order here is the contract the Parcel constructor reads back, one value at a time;
     * adding, removing or reordering a field must be done in both places or later values shift
     * into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.headImage);
        // msgTimeStamp goes in this third slot, matching the read order rather than the
        // declaration order.
        dest.writeString(this.msgTimeStamp);
        dest.writeInt(this.type);
        dest.writeInt(this.grade);
        dest.writeString(this.message);
        dest.writeInt(this.collectionId);
        dest.writeString(this.bargainUrl);
        dest.writeString(this.bargainTitle);
        dest.writeString(this.bargainContent);
        dest.writeString(this.bargainMoney);
        dest.writeInt(this.bargainNumberOfPeople);
        dest.writeInt(this.patternType);
        dest.writeString(this.collectionUrl);
        dest.writeInt(this.collectionUrlType);
        dest.writeString(this.collectionMessage);
        dest.writeInt(this.topicId);
        dest.writeString(this.voiceUrl);
        dest.writeInt(this.voiceSecond);
        dest.writeString(this.imgUrl);
        dest.writeString(this.imgUrlList);
        dest.writeString(this.videoUrl);
        dest.writeInt(this.horizontalType);
        dest.writeString(this.shoutTitle);
        dest.writeString(this.shoutName);
        dest.writeString(this.redEnvelopeTitle);
        // redEnvelopeId is written before redEnvelopeType, the same order the Parcel constructor
        // reads them.
        dest.writeInt(this.redEnvelopeId);
        dest.writeInt(this.redEnvelopeType);
        dest.writeInt(this.quFenZhuQun);
    }

    /**
     * Required by Parcelable so Android can rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<LivingChatRoomMsgBean> CREATOR = new Parcelable.Creator<LivingChatRoomMsgBean>() {
        @Override
        public LivingChatRoomMsgBean createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which reads the values back in writeToParcel
            // order.
            return new LivingChatRoomMsgBean(source);
        }

        @Override
        public LivingChatRoomMsgBean[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable arrays expect.
            return new LivingChatRoomMsgBean[size];
        }
    };
}
