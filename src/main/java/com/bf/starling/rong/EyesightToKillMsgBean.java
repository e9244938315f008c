/*
 * Carries one custom RongCloud chat message registered under the tag app:EyesightToKillMsg,
 * holding sender data plus text, voice, image, video, bargain, collection, topic and red-envelope
 * fields alongside several integer type codes. The same thirty fields travel three ways: the field
 * constructor or setters build a message, encode and the byte[] constructor convert it to and from
 * JSON for the wire, and writeToParcel with the Parcel constructor and CREATOR pass it between
 * Android components. Each pair must agree on keys or order, and every string getter except
 * getMsgTimeStamp returns an empty string in place of null.
 */
package com.bf.starling.rong;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群发助手消息
 */
@MessageTag(value = "app:EyesightToKillMsg", flag = 0)
public class EyesightToKillMsgBean extends MessageContent {
    /**
     * Flag 0 on the tag sets none of the MessageTag flag bits. The int fields default to 0 and the
     * strings to null until a constructor or setter fills them.
     */
    private int userId;
    private String userName;
    private String headImage;
    private int type;//消息类型
    private int grade;
    private String message;//文字消息
    private int collectionId;//转发集锦id
    private String bargainUrl;//砍价图
    private String bargainTitle;//砍价标题
    private String bargainContent;//砍价内容
    private String bargainMoney;//砍价金额
    private int bargainNumberOfPeople;//砍价人数
    private String collectionUrl;
    private int collectionUrlType;
    private String collectionMessage;
    private int topicId;
    private String voiceUrl;//语音消息
    private int voiceSecond;
    private String imgUrl;
    private String imgUrlList;
    private String videoUrl;//视频消息
    private int horizontalType;
    private String shoutTitle;
    private String shoutName;//话题名名称
    private int patternType;
    private String redEnvelopeTitle;//红包标题
    private int redEnvelopeType;//红包消息类型
    private int redEnvelopeId;//红包ID
    private int quFenZhuQun;


    /**
     * This is the only field the long constructor leaves unset, so a message built that way has a
     * null timestamp until setMsgTimeStamp is called.
     */
    private String msgTimeStamp;


    /**
     * Assigns every field except msgTimeStamp directly; nothing is checked, so null strings are
     * kept as null and only hidden later by the getters.
     */
    public EyesightToKillMsgBean(int userId, String userName, String headImage, int type, int grade, String message, int collectionId, String bargainUrl, String bargainTitle, String bargainContent, String bargainMoney, int bargainNumberOfPeople, int patternType, String collectionUrl, int collectionUrlType, String collectionMessage, int topicId, String voiceUrl, int voiceSecond, String imgUrl, String imgUrlList, String videoUrl, int horizontalType, String shoutTitle, String shoutName, String redEnvelopeTitle, int redEnvelopeType, int redEnvelopeId, int quFenZhuQun) {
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
     * Rebuilds a received message from the JSON produced by encode. String keys are read with
     * optString, so a missing key gives an empty string, but int keys use getInt, which throws
     * when the key is absent or not a number.
     */
    public EyesightToKillMsgBean(byte[] data) {
        try {
            // new String(data) uses the platform default charset, matching the getBytes call in
            // encode, so both sides must keep the same charset.
            JSONObject jsonObj = new JSONObject(new String(data));
            userId = jsonObj.getInt("userId");
            // Unlike the other strings, the fallback here is null, so a message sent without a
            // timestamp decodes with msgTimeStamp still null.
            msgTimeStamp = jsonObj.optString("msgTimeStamp", null);
            userName = jsonObj.optString("userName");
            headImage = jsonObj.optString("headImage");
            // The first failing getInt stops the whole parse: for example, if grade is missing,
            // userId, msgTimeStamp, userName, headImage and type are already set but grade and
            // every later field stay 0 or null.
            type = jsonObj.getInt("type");
            grade = jsonObj.getInt("grade");
            message = jsonObj.optString("message");
            collectionId = jsonObj.getInt("collectionId");
            bargainUrl = jsonObj.optString("bargainUrl");
            bargainTitle = jsonObj.optString("bargainTitle");
            bargainContent = jsonObj.optString("bargainContent");
            bargainMoney = jsonObj.optString("bargainMoney");
            bargainNumberOfPeople = jsonObj.getInt("bargainNumberOfPeople");
            patternType = jsonObj.getInt("patternType");
            collectionUrl = jsonObj.optString("collectionUrl");
            collectionUrlType = jsonObj.getInt("collectionUrlType");
            collectionMessage = jsonObj.optString("collectionMessage");
            topicId = jsonObj.getInt("topicId");
            voiceUrl = jsonObj.optString("voiceUrl");
            voiceSecond = jsonObj.getInt("voiceSecond");
            imgUrl = jsonObj.optString("imgUrl");
            imgUrlList = jsonObj.optString("imgUrlList");
            videoUrl = jsonObj.optString("videoUrl");
            horizontalType = jsonObj.getInt("horizontalType");
            shoutTitle = jsonObj.optString("shoutTitle");
            shoutName = jsonObj.optString("shoutName");
            redEnvelopeTitle = jsonObj.optString("redEnvelopeTitle");
            // Id is read before type here and in the Parcel methods, the reverse of the field
            // order, which is harmless for JSON but must be kept for the Parcel pair.
            redEnvelopeId = jsonObj.getInt("redEnvelopeId");
            redEnvelopeType = jsonObj.getInt("redEnvelopeType");
            quFenZhuQun = jsonObj.getInt("quFenZhuQun");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serialises all thirty fields to a JSON object whose keys must match the names read by the
     * byte[] constructor. On a JSONException it falls through to an empty array instead of
     * throwing.
     */
    @Override
    public byte[] encode() {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("userId", userId);
            // Android's JSONObject.put removes the key when the value is null, so a null string is
            // simply omitted; after decoding it comes back as an empty string, or as null for
            // msgTimeStamp.
            jsonObj.put("userName", userName);
            jsonObj.put("msgTimeStamp", msgTimeStamp);
            jsonObj.put("headImage", headImage);
            jsonObj.put("type", type);
            jsonObj.put("grade", grade);
            jsonObj.put("message", message);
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
            // The bytes use the platform default charset; the receiver's byte[] constructor
            // decodes with the same default.
            return jsonObj.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one by one; adding,
     * removing or reordering a write without the matching read shifts every later value into the
     * wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        // writeString accepts null, so null strings survive a Parcel round trip as null, unlike
        // the JSON path.
        dest.writeString(userName);
        dest.writeString(headImage);
        dest.writeString(msgTimeStamp);
        dest.writeInt(type);
        dest.writeInt(grade);
        dest.writeString(message);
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
        dest.writeInt(quFenZhuQun);
    }

    /**
     * Reads back exactly in the order written by writeToParcel, with msgTimeStamp fourth and
     * redEnvelopeId before redEnvelopeType.
     */
    public EyesightToKillMsgBean(Parcel in) {
        userId = in.readInt();
        userName = in.readString();
        headImage = in.readString();
        msgTimeStamp = in.readString();
        type = in.readInt();
        grade = in.readInt();
        message = in.readString();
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
        redEnvelopeId = in.readInt();
        redEnvelopeType = in.readInt();
        quFenZhuQun = in.readInt();
    }

    /**
     * Android needs this public static CREATOR to rebuild the object from a Parcel;
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an empty
     * array of the requested size.
     */
    public static final Parcelable.Creator<EyesightToKillMsgBean> CREATOR = new Parcelable.Creator<EyesightToKillMsgBean>() {
        @Override
        public EyesightToKillMsgBean createFromParcel(Parcel source) {
            return new EyesightToKillMsgBean(source);
        }

        @Override
        public EyesightToKillMsgBean[] newArray(int size) {
            return new EyesightToKillMsgBean[size];
        }
    };

    /**
     * Like the other string getters, this turns null into an empty string, so callers can use the
     * value without a null check, though the field itself may still be null.
     */
    public String getImgUrlList() {
        return imgUrlList == null ? "" : imgUrlList;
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
     * This getter alone has no null guard and returns null when no timestamp was set or decoded.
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
     * Returns 0 because the Parcel holds only ints and strings, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
