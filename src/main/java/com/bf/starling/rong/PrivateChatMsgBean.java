/*
 * Defines a custom Rong IM message content for one-to-one chat that carries many kinds of payload
 * in one flat set of fields. The type field tells which group of fields is meaningful: text,
 * voice, media, red envelopes, bargains, calls, or circle and topic cards. An instance goes over
 * the wire as a JSON object built by encode and read back by the byte array constructor. It
 * crosses process boundaries through writeToParcel, paired with the Parcel constructor and
 * CREATOR. The JSON path looks fields up by name, while the Parcel path depends on both sides
 * handling the same fields in the same order. Most string getters turn null into an empty string,
 * so views can use them directly.
 */
package com.bf.starling.rong;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 私聊消息
 */
@MessageTag(value = "app:PrivateChatMsg", flag = 3)
public class PrivateChatMsgBean extends MessageContent {

    /**
     * Sender id. The JSON decoder reads it first and with getInt, so a payload without this key
     * fails at once and leaves every field at its default.
     */
    private int userId;
    private String userName;
    private String headImage;
    /**
     * The only wire field the long constructor does not set. Set it with setMsgTimeStamp before
     * encode; otherwise it stays null and encode leaves the key out of the JSON.
     */
    private String msgTimeStamp;
    /**
     * Like every int field sent over the wire, this is a required key when decoding JSON; a
     * missing or non-numeric value stops decoding at this point.
     */
    private int type; //1:普通文本，2:语音,3:视频,4:普通单图，5:多图，6:任务,7:文章,8:商品,10:名片（已删）,11:活动,12:彩色,13:单图vip,14:砍价(已删)
    //15:活动评论，16:文字评论，17:个人主页【后台回复】,18:闲置交易【后台回复】,19:个人求号【后台回复】,20:个人吐槽【后台回复】,
    //21:个人名片【后台回复】,22:封面音乐【后台回复】,23:密码房【后台回复】,24:红包,25:图片红包,26:视频红包,27:语音红包,28:社交场景
    private int voip; // 1呼叫 2接听 3一方拒绝 4主动挂断 5无应答 6自身取消 7已在其它端处理 8对方忙 9对方离线 10音视频异常 11新加音乐
    private int state;  //电话、视频挂电话时，传输状态  1：ON_ACTION 开始 ON_HANGUP 取消，ON_REFUSE拒绝 2:计时
    private String voipTime;  // 通话时长

    /**
     * Circle and topic ids are strings on the wire, unlike userId and redEnvelopeId. They are
     * optional keys and decode to null when missing.
     */
    private String societyName; //圈子名称
    private String societyUrl; //圈子图片
    private String societyId; //圈子Id
    private String topicName; //话题名称
    private String topicUrl; // 话题图片
    private String topicId; //话题Id
    private int collectionState; //红包是否已领取
    private int hairCollectionUserId; // 如果是我已领取红包，则需要此参数
    /**
     * Neither encode nor writeToParcel writes this field, and neither decoder reads it. It only
     * lives in this instance, and any copy rebuilt from JSON or a Parcel has 0 here.
     */
    private int isSold; // type = 8 商品被售卖
    private int redEnvelopeType;//红包类型(1:个人红包,2:话题红包,3:圈子红,4社交单聊红包,5告白,6:悬赏,7社交魅力单聊位)
    private int redEnvelopeId;//红包ID
    private String redEnvelopeTitle;//红包标题

    private String bargainUrl; //砍价图片
    private String bargainTitle; //砍价标题
    private String bargainContent; //砍价内容
    private String bargainMoney; //砍价原始金额
    private String currentPrice; //砍价当前金额
    private int bargainNumberOfPeople; //已有多少人砍价
    private int collectionId;//红包，砍价，共同点赞ID
    /**
     * In this block, collectionId and horizontalType travel in both encodings. collectionMessage,
     * collectionUrl, collectionUrlType and videoZhanShi are local like isSold: after a round trip
     * the strings read as empty through their getters, the int as 0 and the flag as false.
     */
    private String collectionMessage; //红包文案，砍价文案
    private String collectionUrl; //对应的图片地址
    private int collectionUrlType; // 图片类型 1:普通图片 2:视频
    private int horizontalType;//横竖屏 1:竖屏,2:横屏
    private boolean videoZhanShi = false;//是否展示视频


    /**
     * These four ints and four strings are all carried by both encodings. The ints are required
     * JSON keys; the strings are optional and decode to null when absent.
     */
    private int grade;
    private String message;
    private int patternType;
    private String voiceUrl;
    private int voiceSecond;
    private String imgUrl;
    /**
     * Held as one string; this class does no splitting of it into separate image addresses.
     */
    private String imgUrlList;
    private String videoUrl;


    /**
     * Lets the Android framework rebuild an instance from a Parcel by delegating to the Parcel
     * constructor; newArray only allocates an empty typed array.
     */
    public static final Parcelable.Creator<PrivateChatMsgBean> CREATOR = new Parcelable.Creator<PrivateChatMsgBean>() {

        @Override
        public PrivateChatMsgBean createFromParcel(Parcel source) {
            return new PrivateChatMsgBean(source);
        }

        @Override
        public PrivateChatMsgBean[] newArray(int size) {
            return new PrivateChatMsgBean[size];
        }
    };


    /**
     * Builds an outgoing message from every wire field except msgTimeStamp, which stays null; the
     * local fields keep their defaults of 0, null and false. Arguments are copied one to one by
     * name. Long runs of same-typed parameters, such as collectionState, hairCollectionUserId and
     * collectionId, can be swapped at a call site without a compile error.
     */
    public PrivateChatMsgBean(int userId, String userName, String headImage, int type, int grade, String message, int collectionState, int hairCollectionUserId
            , int collectionId, String bargainUrl, String bargainTitle, String bargainContent, String bargainMoney, String currentPrice, int bargainNumberOfPeople
            , int patternType, String redEnvelopeTitle, int redEnvelopeType, int redEnvelopeId, String voiceUrl, int voiceSecond, String imgUrl, String imgUrlList, String videoUrl, int horizontalType
            , String societyName, String societyUrl, String societyId, String topicName, String topicUrl, String topicId, int voip, int state, String voipTime) {
        this.userId = userId;
        this.userName = userName;
        this.headImage = headImage;
        this.type = type;
        this.grade = grade;
        this.message = message;
        this.collectionState = collectionState;
        this.hairCollectionUserId = hairCollectionUserId;
        this.collectionId = collectionId;

        this.bargainUrl = bargainUrl;
        this.bargainTitle = bargainTitle;
        this.bargainContent = bargainContent;
        this.bargainMoney = bargainMoney;
        this.currentPrice = currentPrice;
        this.bargainNumberOfPeople = bargainNumberOfPeople;

        this.patternType = patternType;
        this.redEnvelopeTitle = redEnvelopeTitle;
        this.redEnvelopeType = redEnvelopeType;
        this.redEnvelopeId = redEnvelopeId;

        this.voiceUrl = voiceUrl;
        this.voiceSecond = voiceSecond;
        this.imgUrl = imgUrl;
        this.imgUrlList = imgUrlList;
        this.videoUrl = videoUrl;

        this.horizontalType = horizontalType;


        this.societyName = societyName;
        this.societyUrl = societyUrl;
        this.societyId = societyId;
        this.topicName = topicName;
        this.topicUrl = topicUrl;
        this.topicId = topicId;

        this.voip = voip;
        this.state = state;
        this.voipTime = voipTime;
    }

    /**
     * Decodes the payload produced by encode. Ints use getInt, which throws when a key is missing
     * or cannot be read as a number. Strings use optString with a null fallback, so a missing key
     * gives null; this matches encode leaving out keys whose value is null.
     */
    public PrivateChatMsgBean(byte[] data) {

        try {
            // Turns the bytes into text with the platform default charset. encode uses the same
            // default through getBytes, so the two sides agree when both run on the same platform.
            JSONObject jsonObject = new JSONObject(new String(data));
            userId = jsonObject.getInt("userId");
            msgTimeStamp = jsonObject.optString("msgTimeStamp", null);
            userName = jsonObject.optString("userName", null);
            headImage = jsonObject.optString("headImage", null);
            type = jsonObject.getInt("type");
            grade = jsonObject.getInt("grade");
            message = jsonObject.optString("message", null);
            collectionState = jsonObject.getInt("collectionState");
            hairCollectionUserId = jsonObject.getInt("hairCollectionUserId");
            collectionId = jsonObject.getInt("collectionId");

            bargainUrl = jsonObject.optString("bargainUrl", null);
            bargainTitle = jsonObject.optString("bargainTitle", null);
            bargainContent = jsonObject.optString("bargainContent", null);
            bargainMoney = jsonObject.optString("bargainMoney", null);
            currentPrice = jsonObject.optString("currentPrice", null);
            bargainNumberOfPeople = jsonObject.getInt("bargainNumberOfPeople");

            patternType = jsonObject.getInt("patternType");
            redEnvelopeTitle = jsonObject.optString("redEnvelopeTitle", null);
            redEnvelopeType = jsonObject.getInt("redEnvelopeType");
            redEnvelopeId = jsonObject.getInt("redEnvelopeId");

            voiceUrl = jsonObject.optString("voiceUrl", null);
            voiceSecond = jsonObject.getInt("voiceSecond");
            imgUrl = jsonObject.optString("imgUrl", null);
            imgUrlList = jsonObject.optString("imgUrlList", null);
            videoUrl = jsonObject.optString("videoUrl", null);

            horizontalType = jsonObject.getInt("horizontalType");

            societyName = jsonObject.optString("societyName", null);
            societyUrl = jsonObject.optString("societyUrl", null);
            societyId = jsonObject.optString("societyId", null);
            topicName = jsonObject.optString("topicName", null);
            topicUrl = jsonObject.optString("topicUrl", null);
            topicId = jsonObject.optString("topicId", null);

            voip = jsonObject.getInt("voip");
            state = jsonObject.getInt("state");
            voipTime = jsonObject.optString("voipTime", null);

        } catch (JSONException e) {
            // Decoding stops at the first failing read and the exception is only logged; the
            // object is still constructed. Fields read before the failure keep their values and
            // the rest stay at defaults. Example: a payload lacking grade leaves userId,
            // msgTimeStamp, userName, headImage and type set, while message and all later fields
            // stay null or 0.
            e.printStackTrace();
        }

    }

    /**
     * Serializes every wire field into one JSON object and returns its text as bytes, which is the
     * payload the byte array constructor reads. Key names must match the decoder exactly because
     * both sides use names, while the order of the puts does not matter.
     */
    @Override
    public byte[] encode() {

        try {
            JSONObject object = new JSONObject();
            object.put("userId", userId);
            // Putting a null value removes the key rather than storing JSON null. Unset strings
            // are therefore left out of the output and come back as null through optString.
            object.put("userName", userName);
            object.put("msgTimeStamp", msgTimeStamp);
            object.put("headImage", headImage);
            object.put("type", type);
            object.put("grade", grade);
            object.put("message", message);
            object.put("collectionState", collectionState);
            object.put("hairCollectionUserId", hairCollectionUserId);
            object.put("collectionId", collectionId);

            object.put("bargainUrl", bargainUrl);
            object.put("bargainTitle", bargainTitle);
            object.put("bargainContent", bargainContent);
            object.put("bargainMoney", bargainMoney);
            object.put("currentPrice", currentPrice);
            object.put("bargainNumberOfPeople", bargainNumberOfPeople);

            object.put("patternType", patternType);
            object.put("redEnvelopeTitle", redEnvelopeTitle);
            object.put("redEnvelopeType", redEnvelopeType);
            object.put("redEnvelopeId", redEnvelopeId);

            object.put("voiceUrl", voiceUrl);
            object.put("voiceSecond", voiceSecond);
            object.put("imgUrl", imgUrl);
            object.put("imgUrlList", imgUrlList);
            object.put("videoUrl", videoUrl);

            object.put("horizontalType", horizontalType);

            object.put("societyName", societyName);
            object.put("societyUrl", societyUrl);
            object.put("societyId", societyId);
            object.put("topicName", topicName);
            object.put("topicUrl", topicUrl);
            object.put("topicId", topicId);

            object.put("voip", voip);
            object.put("state", state);
            object.put("voipTime", voipTime);


            // Text to bytes with the platform default charset, matching the decoder.
            return object.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only when a put throws. Callers then get an empty payload instead of an
        // exception.
        return new byte[0];

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel values carry no names,
     * so inserting, removing or reordering a field on one side alone shifts every later read.
     * Example: reading msgTimeStamp before headImage here, with the writer unchanged, would put
     * the avatar value into msgTimeStamp and the timestamp into headImage. The local fields are
     * not read.
     */
    public PrivateChatMsgBean(Parcel in) {
        userId = in.readInt();
        userName = in.readString();
        headImage = in.readString();
        msgTimeStamp = in.readString();
        type = in.readInt();
        grade = in.readInt();
        message = in.readString();
        collectionState = in.readInt();
        hairCollectionUserId = in.readInt();
        collectionId = in.readInt();

        bargainUrl = in.readString();
        bargainTitle = in.readString();
        bargainContent = in.readString();
        bargainMoney = in.readString();
        currentPrice = in.readString();
        bargainNumberOfPeople = in.readInt();

        patternType = in.readInt();
        redEnvelopeTitle = in.readString();
        redEnvelopeType = in.readInt();
        redEnvelopeId = in.readInt();

        voiceUrl = in.readString();
        voiceSecond = in.readInt();
        imgUrl = in.readString();
        imgUrlList = in.readString();
        videoUrl = in.readString();

        horizontalType = in.readInt();

        societyName = in.readString();
        societyUrl = in.readString();
        societyId = in.readString();
        topicName = in.readString();
        topicUrl = in.readString();
        topicId = in.readString();

        voip = in.readInt();
        state = in.readInt();
        voipTime = in.readString();
    }

    /**
     * Mirror of the Parcel constructor. A new field that must survive a Parcel has to be written
     * here and read there at the same position. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(userName);
        dest.writeString(headImage);
        dest.writeString(msgTimeStamp);
        dest.writeInt(type);
        dest.writeInt(grade);
        dest.writeString(message);
        dest.writeInt(collectionState);
        dest.writeInt(hairCollectionUserId);
        dest.writeInt(collectionId);

        dest.writeString(bargainUrl);
        dest.writeString(bargainTitle);
        dest.writeString(bargainContent);
        dest.writeString(bargainMoney);
        dest.writeString(currentPrice);
        dest.writeInt(bargainNumberOfPeople);

        dest.writeInt(patternType);
        dest.writeString(redEnvelopeTitle);
        dest.writeInt(redEnvelopeType);
        dest.writeInt(redEnvelopeId);

        dest.writeString(voiceUrl);
        dest.writeInt(voiceSecond);
        dest.writeString(imgUrl);
        dest.writeString(imgUrlList);
        dest.writeString(videoUrl);

        dest.writeInt(horizontalType);

        dest.writeString(societyName);
        dest.writeString(societyUrl);
        dest.writeString(societyId);
        dest.writeString(topicName);
        dest.writeString(topicUrl);
        dest.writeString(topicId);

        dest.writeInt(voip);
        dest.writeInt(state);
        dest.writeString(voipTime);
    }

    /**
     * Zero declares that the parcel holds no file descriptors; nothing in writeToParcel writes
     * one.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getVoip() {
        return voip;
    }

    public void setVoip(int voip) {
        this.voip = voip;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Like most string getters here, this maps null to an empty string, so a key absent from the
     * decoded JSON reads as empty rather than null.
     */
    public String getVoipTime() {
        return voipTime == null ? "" : voipTime;
    }

    public void setVoipTime(String voipTime) {
        this.voipTime = voipTime;
    }

    public int getIsSold() {
        return isSold;
    }

    public void setIsSold(int isSold) {
        this.isSold = isSold;
    }

    public String getSocietyName() {
        return societyName == null ? "" : societyName;
    }

    public void setSocietyName(String societyName) {
        this.societyName = societyName;
    }

    public String getSocietyUrl() {
        return societyUrl == null ? "" : societyUrl;
    }

    public void setSocietyUrl(String societyUrl) {
        this.societyUrl = societyUrl;
    }

    public String getSocietyId() {
        return societyId == null ? "" : societyId;
    }

    public void setSocietyId(String societyId) {
        this.societyId = societyId;
    }

    public String getTopicName() {
        return topicName == null ? "" : topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicUrl() {
        return topicUrl == null ? "" : topicUrl;
    }

    public void setTopicUrl(String topicUrl) {
        this.topicUrl = topicUrl;
    }

    public String getTopicId() {
        return topicId == null ? "" : topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getCollectionState() {
        return collectionState;
    }

    public void setCollectionState(int collectionState) {
        this.collectionState = collectionState;
    }

    public int getHairCollectionUserId() {
        return hairCollectionUserId;
    }

    public void setHairCollectionUserId(int hairCollectionUserId) {
        this.hairCollectionUserId = hairCollectionUserId;
    }

    public String getRedEnvelopeTitle() {
        return redEnvelopeTitle == null ? "" : redEnvelopeTitle;
    }

    public void setRedEnvelopeTitle(String redEnvelopeTitle) {
        this.redEnvelopeTitle = redEnvelopeTitle;
    }


    public String getCurrentPrice() {
        return currentPrice == null ? "" : currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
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

    /**
     * Unlike the other string getters, this returns the field as stored. It is null when no
     * timestamp was set before sending or the key was absent from the JSON.
     */
    public String getMsgTimeStamp() {
        return msgTimeStamp;
    }

    public void setMsgTimeStamp(String msgTimeStamp) {
        this.msgTimeStamp = msgTimeStamp;
    }

    /**
     * Returns the combined image string as stored, or empty when none was sent.
     */
    public String getImgUrlList() {
        return imgUrlList == null ? "" : imgUrlList;
    }

    public void setImgUrlList(String imgUrlList) {
        this.imgUrlList = imgUrlList;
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
     * Local display flag only; it starts false and setting it does not change what encode or
     * writeToParcel produce.
     */
    public boolean isVideoZhanShi() {
        return videoZhanShi;
    }

    public void setVideoZhanShi(boolean videoZhanShi) {
        this.videoZhanShi = videoZhanShi;
    }
}
