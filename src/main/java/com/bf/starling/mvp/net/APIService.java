/*
 * Retrofit interface declaring the app's backend calls, each as a POST that returns an RxJava
 * Observable. The model classes obtain an implementation through
 * RetrofitClient.getInstance().getApi() and call one method per request. Most methods take an
 * OkHttp RequestBody that the models build from a JSON string; others declare no @Body and send no
 * caller data. Results come in two wrappers, BaseObjectBean and BaseArrayBean, each parameterised
 * by a response bean. Calls typed with the raw BaseObjectBean expose no typed payload. pubPay
 * alone returns a bare String.
 */
package com.bf.starling.mvp.net;

import com.bf.starling.activity.mine.LogisticsQuery;
import com.bf.starling.bean.BaseArrayBean;
import com.bf.starling.bean.BaseObjectBean;
import com.bf.starling.bean.GetOldCertificateAddress;
import com.bf.starling.bean.UserInfo;
import com.bf.starling.bean.address.GetUserAddressAppListBean;
import com.bf.starling.bean.address.GetUserAddressInfoBean;
import com.bf.starling.bean.balance.BalanceRechargeBean;
import com.bf.starling.bean.balance.GetTopUpAmountsBean;
import com.bf.starling.bean.balance.GetTopUpInstructionsBean;
import com.bf.starling.bean.collect.AuctionRecordCountInfoBean;
import com.bf.starling.bean.collect.FindCollectBean;
import com.bf.starling.bean.eyeKill.CreateEyeKillBean;
import com.bf.starling.bean.eyeKill.GetCategoryListBean;
import com.bf.starling.bean.eyeKill.GetEyeKillListBean;
import com.bf.starling.bean.friend.GetAllUserListBean;
import com.bf.starling.bean.friend.GetBlackListBean;
import com.bf.starling.bean.friend.GetCapitalBean;
import com.bf.starling.bean.friend.GetCapitalListBean;
import com.bf.starling.bean.friend.MyFriendListsBean;
import com.bf.starling.bean.getRegion.GetRegion;
import com.bf.starling.bean.group.ApplyListBean;
import com.bf.starling.bean.group.GetGroupByUserBean;
import com.bf.starling.bean.group.GetGroupInfoBean;
import com.bf.starling.bean.group.GetIsTabooStateBean;
import com.bf.starling.bean.home.BargainingBean;
import com.bf.starling.bean.home.CertificationAuditBean;
import com.bf.starling.bean.home.ConditionListBean;
import com.bf.starling.bean.home.GetBankCardTypeListBean;
import com.bf.starling.bean.home.GetBankListBean;
import com.bf.starling.bean.home.GetGroupListBean;
import com.bf.starling.bean.home.GetHomeMessageCountBean;
import com.bf.starling.bean.home.GetUserBankcardAppListBean;
import com.bf.starling.bean.home.SaveAuctionBean;
import com.bf.starling.bean.home.TopicListBean;
import com.bf.starling.bean.livingChatRoom.GetGiftListBean;
import com.bf.starling.bean.livingChatRoom.GetTopicByIdBean;
import com.bf.starling.bean.livingChatRoom.GetTopicUserListBean;
import com.bf.starling.bean.livingChatRoom.SendGiftBean;
import com.bf.starling.bean.message.CreateTopicBean2;
import com.bf.starling.bean.message.MyRecentContactsBean;
import com.bf.starling.bean.mine.AuctionDetailBean;
import com.bf.starling.bean.mine.AuctionPreviewBean;
import com.bf.starling.bean.mine.AuctionRecordBean;
import com.bf.starling.bean.mine.GetCertificationInfoBean;
import com.bf.starling.bean.mine.GetNewFriendBean;
import com.bf.starling.bean.mine.GetUserInfoBean;
import com.bf.starling.bean.mine.PostNewsBean;
import com.bf.starling.bean.mine.ReleaseCollectionBean;
import com.bf.starling.bean.mine.ReleaseDetailBean;
import com.bf.starling.bean.order.BuyOrdersBean;
import com.bf.starling.bean.order.BuySalesReturnBean;
import com.bf.starling.bean.order.GetOrderUnReadCountBean;
import com.bf.starling.bean.order.GetShipperBean;
import com.bf.starling.bean.order.GetTBillReturnReasonListBean;
import com.bf.starling.bean.order.ReturnRecordInfoBean;
import com.bf.starling.bean.order.SellerOrdersBean;
import com.bf.starling.bean.order.SellerSalesReturnBean;
import com.bf.starling.bean.redPacket.CreateRedPacketBean;
import com.bf.starling.bean.redPacket.ReceiveRecordBean;
import com.bf.starling.bean.redPacket.RedPacketRecordBean;
import com.bf.starling.bean.redPacket.RedPacketRecordHeadBean;
import com.bf.starling.bean.releaseIdentification.AddAppraisalBean;
import com.bf.starling.bean.releaseIdentification.GetAdminExpertInfoBean;
import com.bf.starling.bean.releaseIdentification.GetMyAppraisalBean;
import com.bf.starling.bean.tradingRecord.GetTradingRecordBean;
import com.bf.starling.rong.EyesightToKillMsgBean;
import com.bf.starling.rong.GroupChatMsgBean;
import com.bf.starling.rong.LivingChatRoomMsgBean;
import com.bf.starling.rong.PrivateChatMsgBean;

import io.reactivex.rxjava3.core.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 后台接口：每个方法 POST 到 api/app/方法名，请求体为 JSON
 */
public interface APIService {
    @POST("api/app/unbind")
    Observable<BaseObjectBean> unbind();

    /**
     * The RequestBody is passed through as built, so its content type is whatever the caller set;
     * the models set the JSON media type.
     */
    @POST("api/app/loginBind")
    Observable<BaseObjectBean> loginBind(@Body RequestBody requestBody);

    /**
     * This returns one GetUserAddressInfoBean in the object wrapper, whereas getUserAddressAppList
     * further down takes no body and returns an array wrapper.
     */
    @POST("api/app/getUserAddressInfo")
    Observable<BaseObjectBean<GetUserAddressInfoBean>> getUserAddressInfo(@Body RequestBody requestBody);

    @POST("api/app/saveUserAddress")
    Observable<BaseObjectBean> saveUserAddress(@Body RequestBody requestBody);

    @POST("api/app/updUserAddress")
    Observable<BaseObjectBean> updUserAddress(@Body RequestBody requestBody);

    /**
     * getBankCardTypeList and getBankList take no body and are typed with BaseArrayBean, so their
     * results arrive in the array wrapper of the named bean.
     */
    @POST("api/app/getBankCardTypeList")
    Observable<BaseArrayBean<GetBankCardTypeListBean>> getBankCardTypeList();

    @POST("api/app/getBankList")
    Observable<BaseArrayBean<GetBankListBean>> getBankList();

    @POST("api/app/saveUserBankcard")
    Observable<BaseObjectBean> saveUserBankcard(@Body RequestBody requestBody);

    @POST("api/app/addFriend")
    Observable<BaseObjectBean> addFriend(@Body RequestBody requestBody);

    /**
     * getAuctionRecord, collAuctionRecord and examineRecord are separate paths that all map their
     * responses onto AuctionRecordBean. myAuction and auctionRecord further down share that bean
     * too.
     */
    @POST("api/app/getAuctionRecord")
    Observable<BaseArrayBean<AuctionRecordBean>> getAuctionRecord(@Body RequestBody requestBody);

    @POST("api/app/collAuctionRecord")
    Observable<BaseArrayBean<AuctionRecordBean>> collAuctionRecord(@Body RequestBody requestBody);

    @POST("api/app/examineRecord")
    Observable<BaseArrayBean<AuctionRecordBean>> examineRecord(@Body RequestBody requestBody);

    /**
     * The balance is typed as a String inside the wrapper, so any arithmetic needs explicit
     * parsing by the caller.
     */
    @POST("api/app/getBalance")
    Observable<BaseObjectBean<String>> getBalance();

    /**
     * balanceRecharge is the only recharge-related call here with a body; getTopUpInstructions and
     * getTopUpAmounts take none.
     */
    @POST("api/app/balanceRecharge")
    Observable<BaseObjectBean<BalanceRechargeBean>> balanceRecharge(@Body RequestBody requestBody);

    @POST("api/app/getTopUpInstructions")
    Observable<BaseArrayBean<GetTopUpInstructionsBean>> getTopUpInstructions();

    @POST("api/app/getTopUpAmounts")
    Observable<BaseArrayBean<GetTopUpAmountsBean>> getTopUpAmounts();

    /**
     * getUserBankcardAppList lists cards with no body, while saveUserBankcard above and
     * delUserBankcard next each take one.
     */
    @POST("api/app/getUserBankcardAppList")
    Observable<BaseArrayBean<GetUserBankcardAppListBean>> getUserBankcardAppList();

    @POST("api/app/delUserBankcard")
    Observable<BaseObjectBean> delUserBankcard(@Body RequestBody requestBody);

    /**
     * tabooState writes with a body and returns the raw wrapper, while getIsTabooState reads back
     * a GetIsTabooStateBean without any body.
     */
    @POST("api/app/tabooState")
    Observable<BaseObjectBean> tabooState(@Body RequestBody requestBody);

    @POST("api/app/getBlackList")
    Observable<BaseArrayBean<GetBlackListBean>> getBlackList(@Body RequestBody requestBody);

    @POST("api/app/getCertificationList")
    Observable<BaseArrayBean<CertificationAuditBean>> getCertificationList(@Body RequestBody requestBody);

    /**
     * getGroupUserList reuses MyFriendListsBean for its elements, as do myFriendLists,
     * searchFriend and addMyFriendsGroup.
     */
    @POST("api/app/getGroupUserList")
    Observable<BaseArrayBean<MyFriendListsBean>> getGroupUserList(@Body RequestBody requestBody);

    @POST("api/app/appointment")
    Observable<BaseObjectBean> appointment(@Body RequestBody requestBody);

    /**
     * getSms, changePassword and forgetPassword each take a body and return only the raw wrapper.
     */
    @POST("api/app/getSms")
    Observable<BaseObjectBean> getSms(@Body RequestBody requestBody);

    @POST("api/app/changePassword")
    Observable<BaseObjectBean> changePassword(@Body RequestBody requestBody);

    @POST("api/app/addOrderAddress")
    Observable<BaseObjectBean> addOrderAddress(@Body RequestBody requestBody);

    @POST("api/app/outGroup")
    Observable<BaseObjectBean> outGroup(@Body RequestBody requestBody);

    /**
     * PrivateLetterDetailBlackModel.addGroupUser forwards to this endpoint.
     */
    @POST("api/app/addGroupUser")
    Observable<BaseObjectBean> addGroupUser(@Body RequestBody requestBody);

    @POST("api/app/distributionCapital")
    Observable<BaseObjectBean> distributionCapital(@Body RequestBody requestBody);

    /**
     * getUserDynamicList returns PostNewsBean items, while postNews further down writes with a
     * body and gets back the raw wrapper.
     */
    @POST("api/app/getUserDynamicList")
    Observable<BaseArrayBean<PostNewsBean>> getUserDynamicList(@Body RequestBody requestBody);

    @POST("api/app/deleteMyDynamic")
    Observable<BaseObjectBean> deleteMyDynamic(@Body RequestBody requestBody);

    @POST("api/app/createEyeKill")
    Observable<BaseObjectBean<CreateEyeKillBean>> createEyeKill(@Body RequestBody requestBody);

    /**
     * The numbered record-list paths differ only in element type. getRecordList4 yields
     * EyesightToKillMsgBean, getRecordList3 yields LivingChatRoomMsgBean, getRecordList2 yields
     * PrivateChatMsgBean, and the unnumbered getRecordList yields GroupChatMsgBean.
     */
    @POST("api/app/getRecordList4")
    Observable<BaseArrayBean<EyesightToKillMsgBean>> getRecordList4(@Body RequestBody requestBody);

    @POST("api/app/forgetPassword")
    Observable<BaseObjectBean> forgetPassword(@Body RequestBody requestBody);

    @POST("api/app/myFriendLists")
    Observable<BaseArrayBean<MyFriendListsBean>> myFriendLists();

    @POST("api/app/isJoinSociety")
    Observable<BaseObjectBean<String>> isJoinSociety();

    /**
     * The count is a boxed Integer, so it must be null-checked before unboxing.
     */
    @POST("api/app/getAgreeCount")
    Observable<BaseObjectBean<Integer>> getAgreeCount();

    @POST("api/app/getNewFriend")
    Observable<BaseArrayBean<GetNewFriendBean>> getNewFriend(@Body RequestBody requestBody);

    /**
     * agreeFriend here and rejectFriend further down are the targets of PersonalInformationModel's
     * two friend calls.
     */
    @POST("api/app/agreeFriend")
    Observable<BaseObjectBean> agreeFriend(@Body RequestBody requestBody);

    /**
     * empty takes no body and returns the raw wrapper, so a caller gets the wrapper with no typed
     * payload.
     */
    @POST("api/app/empty")
    Observable<BaseObjectBean> empty();

    @POST("api/app/getCertificateInfoAddress")
    Observable<BaseObjectBean<GetOldCertificateAddress>> getCertificateInfoAddress(@Body RequestBody requestBody);

    @POST("api/app/getIsTabooState")
    Observable<BaseObjectBean<GetIsTabooStateBean>> getIsTabooState();

    /**
     * The path keeps the capital G of the method name. Renaming the Java method alone does not
     * change the URL, and editing the path string changes which server route is hit.
     */
    @POST("api/app/GetLogistics")
    Observable<BaseObjectBean<LogisticsQuery>> GetLogistics(@Body RequestBody requestBody);

    @POST("api/app/getCategoryList")
    Observable<BaseArrayBean<GetCategoryListBean>> getCategoryList();

    /**
     * getRegion and getShipper both need a body and return array wrappers of GetRegion and
     * GetShipperBean respectively.
     */
    @POST("api/app/getRegion")
    Observable<BaseArrayBean<GetRegion>> getRegion(@Body RequestBody requestBody);

    @POST("api/app/getShipper")
    Observable<BaseArrayBean<GetShipperBean>> getShipper(@Body RequestBody requestBody);

    @POST("api/app/getTopicUserList")
    Observable<BaseArrayBean<GetTopicUserListBean>> getTopicUserList(@Body RequestBody requestBody);

    @POST("api/app/getGiftList")
    Observable<BaseArrayBean<GetGiftListBean>> getGiftList();

    /**
     * sendGift returns a SendGiftBean in the object wrapper, while getGiftList above fetches its
     * list with no body.
     */
    @POST("api/app/sendGift")
    Observable<BaseObjectBean<SendGiftBean>> sendGift(@Body RequestBody requestBody);

    @POST("api/app/applyGroup")
    Observable<BaseObjectBean> applyGroup(@Body RequestBody requestBody);

    /**
     * applyList returns ApplyListBean items. applyGroup, applyOperation and clearApply each send a
     * body and return the raw wrapper.
     */
    @POST("api/app/applyList")
    Observable<BaseArrayBean<ApplyListBean>> applyList(@Body RequestBody requestBody);

    @POST("api/app/applyOperation")
    Observable<BaseObjectBean> applyOperation(@Body RequestBody requestBody);

    @POST("api/app/clearApply")
    Observable<BaseObjectBean> clearApply(@Body RequestBody requestBody);

    /**
     * releaseCollection returns ReleaseCollectionBean items, and deleteCollection returns only the
     * raw wrapper.
     */
    @POST("api/app/releaseCollection")
    Observable<BaseArrayBean<ReleaseCollectionBean>> releaseCollection(@Body RequestBody requestBody);

    @POST("api/app/deleteCollection")
    Observable<BaseObjectBean> deleteCollection(@Body RequestBody requestBody);

    @POST("api/app/getConfigure")
    Observable<BaseObjectBean<String>> getConfigure(@Body String type);

    @POST("api/app/rob")
    Observable<BaseObjectBean> rob(@Body RequestBody requestBody);

    @POST("api/app/getRecordList3")
    Observable<BaseArrayBean<LivingChatRoomMsgBean>> getRecordList3(@Body RequestBody requestBody);

    @POST("api/app/getTopicById")
    Observable<BaseObjectBean<GetTopicByIdBean>> getTopicById(@Body RequestBody requestBody);

    /**
     * phoneLogin, phonePasswordLogin, updUserInfo and register all map their responses onto
     * UserInfo.
     */
    @POST("api/app/phoneLogin")
    Observable<BaseObjectBean<UserInfo>> phoneLogin(@Body RequestBody requestBody);

    @POST("api/app/phonePasswordLogin")
    Observable<BaseObjectBean<UserInfo>> phonePasswordLogin(@Body RequestBody requestBody);

    @POST("api/app/findCollect")
    Observable<BaseArrayBean<FindCollectBean>> findCollect(@Body RequestBody requestBody);

    /**
     * This returns a BargainingBean and is the endpoint PrivateLetterDetailBlackModel.bargaining
     * forwards to.
     */
    @POST("api/app/bargaining")
    Observable<BaseObjectBean<BargainingBean>> bargaining(@Body RequestBody requestBody);

    @POST("api/app/getHomeMessageCount")
    Observable<BaseObjectBean<GetHomeMessageCountBean>> getHomeMessageCount();

    @POST("api/app/getEyeKillList")
    Observable<BaseArrayBean<GetEyeKillListBean>> getEyeKillList();

    @POST("api/app/getRecordList")
    Observable<BaseArrayBean<GroupChatMsgBean>> getRecordList(@Body RequestBody requestBody);

    /**
     * isPayment, getTopicState, delContacts, isBlack and getUserCertification are typed
     * BaseObjectBean<Boolean>. Unboxing a null Boolean from any of them throws a
     * NullPointerException.
     */
    @POST("api/app/isPayment")
    Observable<BaseObjectBean<Boolean>> isPayment(@Body RequestBody requestBody);

    @POST("api/app/getAllUserList")
    Observable<BaseArrayBean<GetAllUserListBean>> getAllUserList();

    @POST("api/app/getTopicState")
    Observable<BaseObjectBean<Boolean>> getTopicState(@Body RequestBody requestBody);

    @POST("api/app/createReport")
    Observable<BaseObjectBean> createReport(@Body RequestBody requestBody);

    @POST("api/app/myRecentContacts")
    Observable<BaseArrayBean<MyRecentContactsBean>> myRecentContacts(@Body RequestBody requestBody);

    @POST("api/app/delContacts")
    Observable<BaseObjectBean<Boolean>> delContacts(@Body RequestBody requestBody);

    /**
     * The unread count is typed as a String, not an Integer as in getAgreeCount, so callers must
     * parse it.
     */
    @POST("api/app/getUnreadMessageCount")
    Observable<BaseObjectBean<String>> getUnreadMessageCount();

    @POST("api/app/getUserInfo")
    Observable<BaseObjectBean<GetUserInfoBean>> getUserInfo(@Body RequestBody requestBody);

    @POST("api/app/changePhone")
    Observable<BaseObjectBean> changePhone(@Body RequestBody requestBody);

    @POST("api/app/myAuction")
    Observable<BaseArrayBean<AuctionRecordBean>> myAuction(@Body RequestBody requestBody);

    @POST("api/app/getTradingRecord")
    Observable<BaseObjectBean<GetTradingRecordBean>> getTradingRecord(@Body RequestBody requestBody);

    /**
     * getAppraisalInfo, getMyAppraisal and getAppraisalList share GetMyAppraisalBean: the first as
     * a single object, the other two as array elements.
     */
    @POST("api/app/getAppraisalInfo")
    Observable<BaseObjectBean<GetMyAppraisalBean>> getAppraisalInfo(@Body RequestBody requestBody);

    @POST("api/app/updUserInfo")
    Observable<BaseObjectBean<UserInfo>> updUserInfo(@Body RequestBody requestBody);

    @POST("api/app/getMyAppraisal")
    Observable<BaseArrayBean<GetMyAppraisalBean>> getMyAppraisal(@Body RequestBody requestBody);

    @POST("api/app/getOrderUnReadCount")
    Observable<BaseObjectBean<GetOrderUnReadCountBean>> getOrderUnReadCount(@Body RequestBody requestBody);

    /**
     * The order endpoints from buyOrders through sellerConfirm serve OrderBuyModel,
     * OrderDetailMerchantModel, OrderDetailModel and OrderSellerModel. Each model method forwards
     * to the same-named method here.
     */
    @POST("api/app/buyOrders")
    Observable<BaseArrayBean<BuyOrdersBean>> buyOrders(@Body RequestBody requestBody);

    @POST("api/app/confirm")
    Observable<BaseObjectBean> confirm(@Body RequestBody requestBody);

    @POST("api/app/cancelOrder")
    Observable<BaseObjectBean> cancelOrder(@Body RequestBody requestBody);

    @POST("api/app/buyWarn")
    Observable<BaseObjectBean> buyWarn(@Body RequestBody requestBody);

    @POST("api/app/sellerConsent")
    Observable<BaseObjectBean> sellerConsent(@Body RequestBody requestBody);

    @POST("api/app/sellerSalesReturn")
    Observable<BaseObjectBean<SellerSalesReturnBean>> sellerSalesReturn(@Body RequestBody requestBody);

    /**
     * Among those order endpoints, this is the only one with no body, which is why
     * OrderDetailModel's matching method takes no argument.
     */
    @POST("api/app/getTBillReturnReasonList")
    Observable<BaseArrayBean<GetTBillReturnReasonListBean>> getTBillReturnReasonList();

    @POST("api/app/salesReturn")
    Observable<BaseObjectBean> salesReturn(@Body RequestBody requestBody);

    @POST("api/app/returnRecordInfo")
    Observable<BaseObjectBean<ReturnRecordInfoBean>> returnRecordInfo(@Body RequestBody requestBody);

    @POST("api/app/sellerOrders")
    Observable<BaseArrayBean<SellerOrdersBean>> sellerOrders(@Body RequestBody requestBody);

    @POST("api/app/sellerConfirm")
    Observable<BaseObjectBean> sellerConfirm(@Body RequestBody requestBody);

    /**
     * The response is handed over as a String with no BaseObjectBean wrapper, and PayDialogModel
     * passes it through untouched.
     */
    @POST("api/app/pubPay")
    Observable<String> pubPay(@Body RequestBody requestBody);

    @POST("api/app/rejectFriend")
    Observable<BaseObjectBean> rejectFriend(@Body RequestBody requestBody);

    /**
     * releaseDetail and isBlack serve PostCollectionDetailModel2, while conditionList and
     * saveCollection below serve PostCollectionModel.
     */
    @POST("api/app/releaseDetail")
    Observable<BaseObjectBean<ReleaseDetailBean>> releaseDetail(@Body RequestBody requestBody);

    @POST("api/app/isBlack")
    Observable<BaseObjectBean<Boolean>> isBlack(@Body RequestBody requestBody);

    @POST("api/app/conditionList")
    Observable<BaseArrayBean<ConditionListBean>> conditionList();

    @POST("api/app/saveCollection")
    Observable<BaseObjectBean<String>> saveCollection(@Body RequestBody requestBody);

    @POST("api/app/postNews")
    Observable<BaseObjectBean> postNews(@Body RequestBody requestBody);

    /**
     * getGroupByUser, pushReadState and updateGroup, together with addGroupUser, bargaining and
     * getRecordList, are the six calls PrivateLetterDetailBlackModel forwards to.
     */
    @POST("api/app/getGroupByUser")
    Observable<BaseObjectBean<GetGroupByUserBean>> getGroupByUser(@Body RequestBody requestBody);

    @POST("api/app/pushReadState")
    Observable<BaseObjectBean> pushReadState(@Body RequestBody requestBody);

    @POST("api/app/updateGroup")
    Observable<BaseObjectBean> updateGroup(@Body RequestBody requestBody);

    @POST("api/app/getRecordList2")
    Observable<BaseArrayBean<PrivateChatMsgBean>> getRecordList2(@Body RequestBody requestBody);

    @POST("api/app/addBlack")
    Observable<BaseObjectBean> addBlack(@Body RequestBody requestBody);

    @POST("api/app/deleteFriend")
    Observable<BaseObjectBean> deleteFriend(@Body RequestBody requestBody);

    /**
     * Among the red-packet calls, receiveRecord and sendRecord share ReceiveRecordBean, so both
     * responses parse into the same shape.
     */
    @POST("api/app/redPacketRecordHead")
    Observable<BaseObjectBean<RedPacketRecordHeadBean>> redPacketRecordHead(@Body RequestBody requestBody);

    @POST("api/app/receiveRecord")
    Observable<BaseObjectBean<ReceiveRecordBean>> receiveRecord(@Body RequestBody requestBody);

    @POST("api/app/sendRecord")
    Observable<BaseObjectBean<ReceiveRecordBean>> sendRecord(@Body RequestBody requestBody);

    @POST("api/app/redPacketRecord")
    Observable<BaseObjectBean<RedPacketRecordBean>> redPacketRecord(@Body RequestBody requestBody);

    @POST("api/app/createRedPacket")
    Observable<BaseObjectBean<CreateRedPacketBean>> createRedPacket(@Body RequestBody requestBody);

    @POST("api/app/sellerRepulse")
    Observable<BaseObjectBean> sellerRepulse(@Body RequestBody requestBody);

    @POST("api/app/register")
    Observable<BaseObjectBean<UserInfo>> register(@Body RequestBody requestBody);

    /**
     * getAdminExpertInfo and getAdminExpertList use the same GetAdminExpertInfoBean, once as a
     * single object and once as array elements, and neither takes a body.
     */
    @POST("api/app/getAdminExpertInfo")
    Observable<BaseObjectBean<GetAdminExpertInfoBean>> getAdminExpertInfo();

    @POST("api/app/getAdminExpertList")
    Observable<BaseArrayBean<GetAdminExpertInfoBean>> getAdminExpertList();

    @POST("api/app/addAppraisal")
    Observable<BaseObjectBean<AddAppraisalBean>> addAppraisal(@Body RequestBody requestBody);

    @POST("api/app/auctionExamine")
    Observable<BaseObjectBean> auctionExamine(@Body RequestBody requestBody);

    /**
     * The four search calls each require a body and return arrays. searchCollect reuses
     * FindCollectBean from findCollect, searchFriend reuses MyFriendListsBean, searchGroup reuses
     * GetGroupListBean from getGroupList, and searchTopic reuses TopicListBean from getTopicList.
     */
    @POST("api/app/searchCollect")
    Observable<BaseArrayBean<FindCollectBean>> searchCollect(@Body RequestBody requestBody);

    @POST("api/app/searchFriend")
    Observable<BaseArrayBean<MyFriendListsBean>> searchFriend(@Body RequestBody requestBody);

    @POST("api/app/searchGroup")
    Observable<BaseArrayBean<GetGroupListBean>> searchGroup(@Body RequestBody requestBody);

    @POST("api/app/searchTopic")
    Observable<BaseArrayBean<TopicListBean>> searchTopic(@Body RequestBody requestBody);

    @POST("api/app/buySalesReturn")
    Observable<BaseObjectBean<BuySalesReturnBean>> buySalesReturn(@Body RequestBody requestBody);

    @POST("api/app/revocation")
    Observable<BaseObjectBean> revocation(@Body RequestBody requestBody);

    /**
     * saveAuction returns a SaveAuctionBean. auctionDetail, auctionPreview and auctionRecord each
     * take a body and return their own bean types.
     */
    @POST("api/app/saveAuction")
    Observable<BaseObjectBean<SaveAuctionBean>> saveAuction(@Body RequestBody requestBody);

    @POST("api/app/auctionDetail")
    Observable<BaseObjectBean<AuctionDetailBean>> auctionDetail(@Body RequestBody requestBody);

    @POST("api/app/auctionPreview")
    Observable<BaseArrayBean<AuctionPreviewBean>> auctionPreview(@Body RequestBody requestBody);

    @POST("api/app/auctionRemind")
    Observable<BaseObjectBean> auctionRemind(@Body RequestBody requestBody);

    @POST("api/app/auctionRecord")
    Observable<BaseArrayBean<AuctionRecordBean>> auctionRecord(@Body RequestBody requestBody);

    /**
     * Unlike the other auction calls, auctionRecordCountInfo takes no body; it returns one
     * AuctionRecordCountInfoBean.
     */
    @POST("api/app/auctionRecordCountInfo")
    Observable<BaseObjectBean<AuctionRecordCountInfoBean>> auctionRecordCountInfo();

    @POST("api/app/setShootingTime")
    Observable<BaseObjectBean> setShootingTime(@Body RequestBody requestBody);

    /**
     * This takes no body, while defUserAddress and delUserAddress below each need one and return
     * only the raw wrapper.
     */
    @POST("api/app/getUserAddressAppList")
    Observable<BaseArrayBean<GetUserAddressAppListBean>> getUserAddressAppList();

    @POST("api/app/defUserAddress")
    Observable<BaseObjectBean> defUserAddress(@Body RequestBody requestBody);

    @POST("api/app/delUserAddress")
    Observable<BaseObjectBean> delUserAddress(@Body RequestBody requestBody);

    /**
     * getGroupInfo returns one GetGroupInfoBean and getGroupList returns an array of
     * GetGroupListBean, while notDisturb and dissolutionGroup return the raw wrapper.
     */
    @POST("api/app/getGroupInfo")
    Observable<BaseObjectBean<GetGroupInfoBean>> getGroupInfo(@Body RequestBody requestBody);

    @POST("api/app/notDisturb")
    Observable<BaseObjectBean> notDisturb(@Body RequestBody requestBody);

    @POST("api/app/dissolutionGroup")
    Observable<BaseObjectBean> dissolutionGroup(@Body RequestBody requestBody);

    @POST("api/app/getGroupList")
    Observable<BaseArrayBean<GetGroupListBean>> getGroupList(@Body RequestBody requestBody);

    @POST("api/app/addMyFriendsGroup")
    Observable<BaseArrayBean<MyFriendListsBean>> addMyFriendsGroup();

    /**
     * getCapital returns one GetCapitalBean and getCapitalList returns an array of
     * GetCapitalListBean. distributionCapital, earlier in the interface, is the only capital call
     * that writes.
     */
    @POST("api/app/getCapital")
    Observable<BaseObjectBean<GetCapitalBean>> getCapital(@Body RequestBody requestBody);

    @POST("api/app/getCapitalList")
    Observable<BaseArrayBean<GetCapitalListBean>> getCapitalList(@Body RequestBody requestBody);

    /**
     * The result is a String in the object wrapper, the same shape used by saveCollection,
     * getBalance and isJoinSociety.
     */
    @POST("api/app/createGroup")
    Observable<BaseObjectBean<String>> createGroup(@Body RequestBody requestBody);

    @POST("api/app/identificationResults")
    Observable<BaseObjectBean> identificationResults(@Body RequestBody requestBody);

    @POST("api/app/getAppraisalList")
    Observable<BaseArrayBean<GetMyAppraisalBean>> getAppraisalList(@Body RequestBody requestBody);

    @POST("api/app/getTopicList")
    Observable<BaseArrayBean<TopicListBean>> getTopicList(@Body RequestBody requestBody);

    /**
     * The response maps to CreateTopicBean2 from the message bean package, not to a bean under
     * livingChatRoom as getTopicById's does.
     */
    @POST("api/app/createTopic")
    Observable<BaseObjectBean<CreateTopicBean2>> createTopic(@Body RequestBody requestBody);

    @POST("api/app/getCertificationInfo")
    Observable<BaseObjectBean<GetCertificationInfoBean>> getCertificationInfo(@Body RequestBody requestBody);

    @POST("api/app/approvalCertification")
    Observable<BaseObjectBean> approvalCertification(@Body RequestBody requestBody);

    /**
     * getUserCertification takes no body, whereas getCertificationInfo and approvalCertification
     * above each send one.
     */
    @POST("api/app/getUserCertification")
    Observable<BaseObjectBean<Boolean>> getUserCertification();

    /**
     * drawMoney, sellerSendOff and buySendOff all need a body and return the raw BaseObjectBean,
     * so callers see only the wrapper.
     */
    @POST("api/app/drawMoney")
    Observable<BaseObjectBean> drawMoney(@Body RequestBody requestBody);

    @POST("api/app/sellerSendOff")
    Observable<BaseObjectBean> sellerSendOff(@Body RequestBody requestBody);

    @POST("api/app/buySendOff")
    Observable<BaseObjectBean> buySendOff(@Body RequestBody requestBody);
}
