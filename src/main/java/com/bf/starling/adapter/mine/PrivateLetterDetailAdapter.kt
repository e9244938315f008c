/*
 * Fills one chat row per private message, where each row's layout holds both a left bubble for
 * other senders and a right bubble for the logged-in user. convert picks the side by comparing the
 * message's userId with UserUtils.getUserId(), hides every child view of that side, then shows the
 * one group that matches item.type. Voice animation is driven by the shared pos and type fields:
 * some caller sets them and rebinds, and only the row whose layoutPosition equals pos animates.
 * Multi-image messages build a nested three-column grid adapter from a JSON URL list on every
 * bind, and a long press on any image posts an EventBus ShowEvent carrying the outer row position.
 */
package com.bf.starling.adapter.mine

import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bf.starling.R
import com.bf.starling.adapter.image.LetterImageAdapter
import com.bf.starling.bean.UserInfo
import com.bf.starling.photoView.PhotoViewActivity
import com.bf.starling.rong.PrivateChatMsgBean
import com.bf.starling.utils.StringUtils
import com.bf.starling.utils.UserUtils
import com.bf.starling.widget.ImageLoaderManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson

import io.rong.callkit.util.ShowEvent

import java.lang.reflect.Type
import java.text.SimpleDateFormat

import org.greenrobot.eventbus.EventBus

/**
 * 私信详情
 */
class PrivateLetterDetailAdapter :
    BaseQuickAdapter<PrivateChatMsgBean, BaseViewHolder>(R.layout.item_my_private_letter_details) {
    /**
     * Layout position of the row whose voice icon should animate; the default -1 never matches the
     * position of a bound row, so no row animates until a caller sets it.
     */
    var pos = -1
    /**
     * Overwritten with the voice icon's background on each bind of a type 3 row, so after a scroll
     * it refers to the most recently bound voice row, not necessarily the one at pos.
     */
    var drawable: AnimationDrawable? = null
    /**
     * Second condition for animating: even the row at pos is stopped and reset when this is false.
     */
    var type = true
    /**
     * Called by BaseQuickAdapter each time a holder is bound or rebound to a message.
     */
    override fun convert(holder: BaseViewHolder, item: PrivateChatMsgBean) {
        // Read once per bind but used only on the right side, where the current user's own avatar
        // and nickname replace the message's fields.
        val userInfo: UserInfo = UserUtils.getUserInfo()
        val userId = item.userId
        // Any sender id other than the logged-in user's goes to the left bubble; equal ids go to
        // the right one.
        if (userId != UserUtils.getUserId()) { //左边 别人
            holder.getView<View>(R.id.conLeft).visibility = View.VISIBLE
            holder.getView<View>(R.id.conRight).visibility = View.GONE

            // Holders are recycled, so every left-side content group is hidden before one is shown
            // again; without this reset a holder that last showed an image or a red envelope would
            // keep it visible under the new message.
            holder.getView<View>(R.id.conYiJia).visibility = View.GONE
            holder.getView<View>(R.id.conImageJiaRu).visibility = View.GONE
            holder.getView<View>(R.id.conVideoJiaRu).visibility = View.GONE
            holder.getView<View>(R.id.conText).visibility = View.GONE
            holder.getView<View>(R.id.conYuYin).visibility = View.GONE
            holder.getView<View>(R.id.image).visibility = View.GONE
            holder.getView<View>(R.id.conImgList).visibility = View.GONE
            holder.getView<View>(R.id.video).visibility = View.GONE
            holder.getView<View>(R.id.video2).visibility = View.GONE
            holder.getView<View>(R.id.videoImg).visibility = View.GONE
            holder.getView<View>(R.id.videoImg2).visibility = View.GONE
            holder.getView<View>(R.id.conHongBao).visibility = View.GONE
            holder.getView<View>(R.id.conShare).visibility = View.GONE
            holder.getView<View>(R.id.conVoip).visibility = View.GONE
            // On the left, avatar and name come from the message itself (headImage, userName),
            // since the sender is the other party.
            ImageLoaderManager.loadRectangleRoundImage(
                item.headImage, holder.getView(R.id.imgAvatarLeft), 5
            )
            holder.setText(R.id.name, item.userName)
            // The timestamp is converted to a Long and treated by DateFormat.format as epoch
            // milliseconds, formatted in the device's default time zone as month-day hour:minute.
            holder.setText(
                R.id.time, SimpleDateFormat("MM-dd HH:mm").format(
                    item.msgTimeStamp.toLong()
                )
            )

            // Type 1 is a bargaining card: product image, title, content, listed price and an
            // optional counter-price line plus action button.
            if (item.type == 1) {
                holder.getView<View>(R.id.conYiJia).visibility = View.VISIBLE
                ImageLoaderManager.loadRectangleRoundImage(
                    item.bargainUrl, holder.getView(R.id.imgYiJia), 5
                )
                holder.setText(R.id.titleYiJia, item.bargainTitle)
                holder.setText(R.id.contentYiJia, item.bargainContent)
                holder.setText(R.id.moneyYiJia, "￥" + item.bargainMoney)

                // Only isSold == 1 shows the sold badge; any other value hides it.
                if (item.isSold == 1) {
                    holder.getView<View>(R.id.yiShouChu).visibility = View.VISIBLE
                } else {
                    holder.getView<View>(R.id.yiShouChu).visibility = View.GONE
                }

                // An empty currentPrice hides the second price line entirely; otherwise the label
                // depends on who started the offer.
                if (!StringUtils.isNotEmpty(item.currentPrice)) {
                    holder.getView<View>(R.id.moneyYiJia2).visibility = View.GONE
                } else {
                    holder.getView<View>(R.id.moneyYiJia2).visibility = View.VISIBLE
                    // When hairCollectionUserId equals the message sender, the price is labelled
                    // as the seller's counter-price; otherwise it is labelled as a bargaining
                    // offer.
                    if (item.hairCollectionUserId == item.userId) {
                        holder.setText(R.id.moneyYiJia2, "卖家回价：￥" + item.currentPrice)
                    } else {
                        holder.setText(R.id.moneyYiJia2, "议价：￥" + item.currentPrice)
                    }
                }

                // collectionState 1 hides the bargain button. The action button then reads "已同意"
                // on a grey background for the user whose id is hairCollectionUserId, and "去购买" on
                // the main colour for the other party. Any other state shows the bargain button,
                // with "同意" for hairCollectionUserId and "等待同意" for everyone else.
                if (item.collectionState == 1) {
                    if (item.hairCollectionUserId == UserUtils.getUserId()) {
                        holder.getView<View>(R.id.yiJia).visibility = View.GONE
                        holder.setText(R.id.liJiGouMai, "已同意")
                        holder.setBackgroundResource(
                            R.id.liJiGouMai, R.drawable.rounded_corners_text_99_6
                        )

                    } else {
                        holder.getView<View>(R.id.yiJia).visibility = View.GONE
                        holder.setText(R.id.liJiGouMai, "去购买")
                        holder.setBackgroundResource(
                            R.id.liJiGouMai, R.drawable.rounded_corners_main_color_6
                        )
                    }
                } else {
                    holder.getView<View>(R.id.yiJia).visibility = View.VISIBLE
                    if (item.hairCollectionUserId == UserUtils.getUserId()) {
                        holder.setText(R.id.liJiGouMai, "同意")
                    } else {
                        holder.setText(R.id.liJiGouMai, "等待同意")
                    }
                    holder.setBackgroundResource(
                        R.id.liJiGouMai, R.drawable.rounded_corners_main_color_6
                    )
                }

            } else if (item.type == 2) {
                // collectionUrlType 1 shows the image variant; every other value, 0 included,
                // shows the video variant. Both use collectionUrl as the thumbnail.
                if (item.collectionUrlType == 1) {
                    holder.getView<View>(R.id.conImageJiaRu).visibility = View.VISIBLE
                    ImageLoaderManager.loadRectangleRoundImage(
                        item.collectionUrl, holder.getView(R.id.imgImageJiaRu), 5
                    )
                    holder.setText(R.id.titleImageJiaRu, item.collectionMessage)
                } else {
                    holder.getView<View>(R.id.conVideoJiaRu).visibility = View.VISIBLE
                    ImageLoaderManager.loadRectangleRoundImage(
                        item.collectionUrl, holder.getView(R.id.imgVideoJiaRu), 5
                    )
                    holder.setText(R.id.titleVideoJiaRu, item.collectionMessage)
                }
            } else if (item.type == 3) {
                holder.getView<View>(R.id.conYuYin).visibility = View.VISIBLE
                // The cast requires the icon background to be an AnimationDrawable or null; any
                // other drawable type makes it throw ClassCastException.
                val d = holder.getView<ImageView>(R.id.yuYiniImgLeft).background
                drawable = d as AnimationDrawable?
                if (drawable != null) {
                    // Every voice row not at pos is stopped and rewound to frame 0, so a recycled
                    // holder cannot keep animating from an earlier bind.
                    if (pos == holder.layoutPosition && type) {
                        drawable!!.start()
                    } else {
                        drawable!!.stop()
                        drawable!!.selectDrawable(0)
                    }
                }
                // Duration shown as whole seconds with an "s" suffix, e.g. voiceSecond 12 gives
                // "12s".
                holder.setText(R.id.miao, item.voiceSecond.toString() + "s")
            } else if (item.type == 4) //图片
            {
                // A null or empty imgUrlList means a single image loaded from imgUrl; anything
                // else is parsed as a JSON array of URLs.
                if (TextUtils.isEmpty(item.imgUrlList)) {
                    //单个图片
                    holder.getView<View>(R.id.image).visibility = View.VISIBLE
                    holder.getView<View>(R.id.conImgList).visibility = View.GONE

                    ImageLoaderManager.loadImage(item.imgUrl, holder.getView(R.id.image))
                } else {
                    //多张图
                    holder.getView<View>(R.id.conImgList).visibility = View.VISIBLE
                    holder.getView<View>(R.id.image).visibility = View.GONE

                    // Supplies the generic Type that Gson needs to parse imgUrlList into a list of
                    // strings.
                    val dataType: Type = PrivateLetterDetailAdapterConvertListTypeClosure().type
                    // A new inner adapter, layout manager and listeners are created on every bind;
                    // nothing is kept from a previous bind of this holder.
                    val letterImageAdapter: LetterImageAdapter = LetterImageAdapter()
                    var recyclerView=holder.getView<RecyclerView>(R.id.recyclerViewImg)
                    // Three columns; e.g. five URLs lay out as one row of three and one row of
                    // two.
                    recyclerView.layoutManager = GridLayoutManager(context, 3)
                    // A tap opens the photo viewer with the whole URL list and the tapped index,
                    // so the viewer can page through all images in the message.
                    letterImageAdapter.setOnItemClickListener { adapter, view, position ->
                        PhotoViewActivity.actionStart(context, letterImageAdapter.data, position)
                    }
                    // A long press reports the outer chat row's layoutPosition, not the index of
                    // the image inside the grid, and returns true to consume the gesture.
                    letterImageAdapter.setOnItemLongClickListener { adapter, view, position ->
                        EventBus.getDefault().post(ShowEvent.getInstance("1", 27, holder.layoutPosition))
                        true
                    }
                    recyclerView.adapter = letterImageAdapter
                    // Gson returns null for a JSON literal null and throws JsonSyntaxException for
                    // malformed text.
                    val str: MutableList<String>? = Gson().fromJson(item.imgUrlList, dataType)
                    letterImageAdapter.setNewInstance(str)
                }
            } else if (item.type == 5) // 视频
            {
                // horizontalType 0 uses the video and videoImg views; any other value uses the
                // video2 pair. The thumbnail URL appends a query asking the storage service for a
                // frame snapshot at time 0.
                if (item.horizontalType == 0) {
                    holder.getView<View>(R.id.video).visibility = View.VISIBLE
                    holder.getView<View>(R.id.videoImg).visibility = View.VISIBLE
                    ImageLoaderManager.loadRectangleRoundImage(
                        item.videoUrl + "?x-oss-process=video/snapshot,t_0,m_fast", holder.getView(
                            R.id.video
                        ), 5
                    )
                } else {
                    holder.getView<View>(R.id.video2).visibility = View.VISIBLE
                    holder.getView<View>(R.id.videoImg2).visibility = View.VISIBLE
                    ImageLoaderManager.loadRectangleRoundImage(
                        item.videoUrl + "?x-oss-process=video/snapshot,t_0,m_fast", holder.getView(
                            R.id.video2
                        ), 5
                    )
                }
            } else if (item.type == 6) {
                // Unclaimed envelopes (0) leave the container unselected; claimed, fully claimed
                // and every other code mark it selected, so the selected-state background shows
                // for all of them. E.g. redEnvelopeType 2 falls to the last branch and reads
                // "已过期".
                holder.getView<View>(R.id.conHongBao).visibility = View.VISIBLE
                holder.setText(R.id.hongBaoTitle, item.redEnvelopeTitle)
                //红包类型：0未领取，1已领取，3已被领完，其余已过期
                if (item.redEnvelopeType == 0) {

                    holder.getView<View>(R.id.conHongBao).isSelected = false
                    holder.setText(R.id.hongBaoText, "红包")
                } else if (item.redEnvelopeType == 1) {
                    holder.getView<View>(R.id.conHongBao).isSelected = true
                    holder.setText(R.id.hongBaoText, "已领取")
                } else if (item.redEnvelopeType == 3) {
                    holder.getView<View>(R.id.conHongBao).isSelected = true
                    holder.setText(R.id.hongBaoText, "已被领完")
                } else {
                    holder.getView<View>(R.id.conHongBao).isSelected = true
                    holder.setText(R.id.hongBaoText, "已过期")
                }
            } else if (item.type == 9) {
                // Types 9 and 10 share the conShare card and differ only in title text and which
                // name and image fields fill it: society fields here, topic fields for type 10.
                holder.getView<View>(R.id.conShare).visibility = View.VISIBLE
                holder.setText(R.id.societyTitle, "邀请您加入社团")
                holder.setText(R.id.societyName, item.societyName)
                ImageLoaderManager.loadRectangleRoundImage(
                    item.societyUrl, holder.getView(R.id.societyUrl), 5
                )
            } else if (item.type == 10) {
                holder.getView<View>(R.id.conShare).visibility = View.VISIBLE
                holder.setText(R.id.societyTitle, "邀请您加入话题")
                holder.setText(R.id.societyName, item.topicName)
                ImageLoaderManager.loadRectangleRoundImage(
                    item.topicUrl, holder.getView(R.id.societyUrl), 5
                )
            } else if (item.type == 11) {
                // Type 11 hides both bubbles, so the row stays in the list but shows no content;
                // the top of the next bind makes one side visible again.
                holder.getView<View>(R.id.conLeft).visibility = View.GONE
                holder.getView<View>(R.id.conRight).visibility = View.GONE
            } else if (item.type == 12) {
                // voipImg is selected for any nonzero voip value. States 0 to 4 set the label,
                // with voipTime appended only for state 0; any other state leaves voipText as the
                // recycled holder last set it.
                holder.getView<View>(R.id.conVoip).visibility = View.VISIBLE
                holder.getView<View>(R.id.voipImg).isSelected = item.voip != 0
                if (item.state == 0) {
                    holder.setText(R.id.voipText, "通话结束：${item.voipTime}")
                } else if (item.state == 1) {
                    holder.setText(R.id.voipText, "已取消")
                } else if (item.state == 2) {
                    holder.setText(R.id.voipText, "已拒绝")
                } else if (item.state == 3) {
                    holder.setText(R.id.voipText, "未接听")
                } else if (item.state == 4) {
                    holder.setText(R.id.voipText, "对方忙线中")
                }
            } else { //文字
                // Every type not matched above, such as 0, 7 or 8, is shown as plain text from
                // item.message.
                holder.getView<View>(R.id.conText).visibility = View.VISIBLE
                holder.setText(R.id.text, item.message)
            }
        } else { //右边 自己
            // Mirror of the left branch for the user's own messages; avatar and nickname come from
            // the stored UserInfo instead of the message fields.
            holder.getView<View>(R.id.conRight).visibility = View.VISIBLE
            holder.getView<View>(R.id.conLeft).visibility = View.GONE
            ImageLoaderManager.loadRectangleRoundImage(userInfo.avatarUrl, holder.getView(R.id.imgAvatarRight), 5)
            holder.setText(R.id.nameRight, userInfo.nickname)
            holder.setText(
                R.id.timeRight, SimpleDateFormat("MM-dd HH:mm").format(
                    item.msgTimeStamp.toLong()
                )
            )


            // The right side has two extra progress views, which must be reset here too, or a
            // recycled holder could show a progress view left over from an earlier video row.
            holder.getView<View>(R.id.conYiJiaRight).visibility = View.GONE
            holder.getView<View>(R.id.conImageJiaRuRight).visibility = View.GONE
            holder.getView<View>(R.id.conVideoJiaRuRight).visibility = View.GONE
            holder.getView<View>(R.id.conTextRight).visibility = View.GONE
            holder.getView<View>(R.id.conYuYinRight).visibility = View.GONE
            holder.getView<View>(R.id.imageRight).visibility = View.GONE
            holder.getView<View>(R.id.conImgListRight).visibility = View.GONE
            holder.getView<View>(R.id.videoRight).visibility = View.GONE
            holder.getView<View>(R.id.videoRight2).visibility = View.GONE
            holder.getView<View>(R.id.videoImgRight).visibility = View.GONE
            holder.getView<View>(R.id.progressImgRight).visibility = View.GONE
            holder.getView<View>(R.id.videoImgRight2).visibility = View.GONE
            holder.getView<View>(R.id.progressImgRight2).visibility = View.GONE
            holder.getView<View>(R.id.conHongBaoRight).visibility = View.GONE
            holder.getView<View>(R.id.conShareRight).visibility = View.GONE
            holder.getView<View>(R.id.conVoipRight).visibility = View.GONE

            if (item.type == 1) {
                holder.getView<View>(R.id.conYiJiaRight).visibility = View.VISIBLE
                ImageLoaderManager.loadRectangleRoundImage(item.bargainUrl, holder.getView(R.id.imgYiJiaRight), 5)
                holder.setText(R.id.titleYiJiaRight, item.bargainTitle)
                holder.setText(R.id.contentYiJiaRight, item.bargainContent)
                holder.setText(R.id.moneyYiJiaRight, "￥" + item.bargainMoney)

                // Same empty check as the left side; here the sender's own counter-offer is
                // labelled "回价" without the seller prefix.
                if (!StringUtils.isNotEmpty(item.currentPrice)) {
                    holder.getView<View>(R.id.moneyYiJiaRight2).visibility = View.GONE
                } else {
                    holder.getView<View>(R.id.moneyYiJiaRight2).visibility = View.VISIBLE
                    if (item.hairCollectionUserId == item.userId) {
                        holder.setText(R.id.moneyYiJiaRight2, "回价：￥" + item.currentPrice)
                    } else {
                        holder.setText(R.id.moneyYiJiaRight2, "议价：￥" + item.currentPrice)
                    }
                }

                if (item.isSold == 1) {
                    holder.getView<View>(R.id.yiShouChuRight).visibility = View.VISIBLE
                } else {
                    holder.getView<View>(R.id.yiShouChuRight).visibility = View.GONE
                }

                // The button rules are the same as on the left: the result depends only on
                // collectionState and on whether the current user is hairCollectionUserId, not on
                // which side the bubble is on.
                if (item.collectionState == 1) {
                    if (item.hairCollectionUserId == UserUtils.getUserId()) {
                        holder.getView<View>(R.id.yiJiaRight).visibility = View.GONE
                        holder.setText(R.id.liJiGouMaiRight, "已同意")
                        holder.setBackgroundResource(
                            R.id.liJiGouMaiRight, R.drawable.rounded_corners_text_99_6
                        )
                    } else {
                        holder.getView<View>(R.id.yiJiaRight).visibility = View.GONE
                        holder.setText(R.id.liJiGouMaiRight, "去购买")
                        holder.setBackgroundResource(
                            R.id.liJiGouMaiRight, R.drawable.rounded_corners_main_color_6
                        )
                    }
                } else {

                    holder.getView<View>(R.id.yiJiaRight).visibility = View.VISIBLE
                    if (item.hairCollectionUserId == UserUtils.getUserId()) {
                        holder.setText(R.id.liJiGouMaiRight, "同意")
                    } else {
                        holder.setText(R.id.liJiGouMaiRight, "等待同意")
                    }
                    holder.setBackgroundResource(
                        R.id.liJiGouMaiRight, R.drawable.rounded_corners_main_color_6
                    )
                }

            } else if (item.type == 2) {
                if (item.collectionUrlType == 1) {
                    holder.getView<View>(R.id.conImageJiaRuRight).visibility = View.VISIBLE
                    ImageLoaderManager.loadRectangleRoundImage(
                        item.collectionUrl, holder.getView(R.id.imgImageJiaRuRight), 5
                    )
                    holder.setText(R.id.titleImageJiaRuRight, item.collectionMessage)
                } else {
                    holder.getView<View>(R.id.conVideoJiaRuRight).visibility = View.VISIBLE
                    ImageLoaderManager.loadRectangleRoundImage(
                        item.collectionUrl, holder.getView(R.id.imgVideoJiaRuRight), 5
                    )
                    holder.setText(R.id.titleVideoJiaRuRight, item.collectionMessage)
                }
            } else if (item.type == 3) { //语音
                holder.getView<View>(R.id.conYuYinRight).visibility = View.VISIBLE
                // Same voice animation rule as the left: only the row at pos with type true
                // animates, and every other row is stopped and reset to frame 0.
                val d = holder.getView<ImageView>(R.id.yuYiniImgRight).background
                drawable = d as AnimationDrawable?
                if (drawable != null) {
                    if (pos == holder.layoutPosition && type) {
                        drawable!!.start()
                    } else {
                        drawable!!.stop()
                        drawable!!.selectDrawable(0)
                    }
                }


                holder.setText(R.id.miaoRight, item.voiceSecond.toString() + "s")
            } else if (item.type == 4) { //单图或多图
                if (TextUtils.isEmpty(item.imgUrlList)) {
                    holder.getView<View>(R.id.imageRight).visibility = View.VISIBLE
                    holder.getView<View>(R.id.conImgListRight).visibility = View.GONE

                    ImageLoaderManager.loadImage(item.imgUrl, holder.getView(R.id.imageRight))
                } else {
                    holder.getView<View>(R.id.conImgListRight).visibility = View.VISIBLE
                    holder.getView<View>(R.id.imageRight).visibility = View.GONE

                    // Right-side copy of the type holder used for parsing imgUrlList with Gson.
                    val dataType: Type = PrivateLetterDetailAdapterConvertListTypeClosure2().type
                    val letterImageAdapter: LetterImageAdapter = LetterImageAdapter()

                    var recyclerView=holder.getView<RecyclerView>(R.id.recyclerViewImgRight)


                    recyclerView.layoutManager = GridLayoutManager(context, 3)
                    letterImageAdapter.setOnItemClickListener { adapter, view, position ->
                        PhotoViewActivity.actionStart(context, letterImageAdapter.data, position)
                    }
                    // As on the left, the posted position is the outer chat row, so a receiver of
                    // the event cannot tell which image in the grid was pressed.
                    letterImageAdapter.setOnItemLongClickListener { adapter, view, position ->
                        EventBus.getDefault().post(ShowEvent.getInstance("1", 27, holder.layoutPosition))
                        true
                    }
                    recyclerView.adapter = letterImageAdapter
                    val str: MutableList<String>? = Gson().fromJson(item.imgUrlList, dataType)
                    letterImageAdapter.setNewInstance(str)
                }
            } else if (item.type == 5) { //视频

                if (item.horizontalType == 0) {
                    holder.getView<View>(R.id.videoRight).visibility = View.VISIBLE
                    // When isVideoZhanShi is true, progressImgRight is shown in place of
                    // videoImgRight; exactly one of the two is made visible.
                    if (!item.isVideoZhanShi) {
                        holder.getView<View>(R.id.videoImgRight).visibility = View.VISIBLE
                    } else {
                        holder.getView<View>(R.id.progressImgRight).visibility = View.VISIBLE
                    }
                    ImageLoaderManager.loadRectangleRoundImage(
                        item.videoUrl + "?x-oss-process=video/snapshot,t_0,m_fast", holder.getView(
                            R.id.videoRight
                        ), 5
                    )
                } else {
                    holder.getView<View>(R.id.videoRight2).visibility = View.VISIBLE
                    // Same choice for the alternate layout: progressImgRight2 when isVideoZhanShi
                    // is true, videoImgRight2 otherwise.
                    if (!item.isVideoZhanShi) {
                        holder.getView<View>(R.id.videoImgRight2).visibility = View.VISIBLE
                    } else {
                        holder.getView<View>(R.id.progressImgRight2).visibility = View.VISIBLE
                    }
                    ImageLoaderManager.loadRectangleRoundImage(
                        item.videoUrl + "?x-oss-process=video/snapshot,t_0,m_fast", holder.getView(
                            R.id.videoRight2
                        ), 5
                    )
                }


            } else if (item.type == 6) {
                holder.getView<View>(R.id.conHongBaoRight).visibility = View.VISIBLE
                holder.setText(R.id.hongBaoTitleRight, item.redEnvelopeTitle)
                //红包类型：0未领取，1已领取，3已被领完，其余已过期
                if (item.redEnvelopeType == 0) {
                    holder.getView<View>(R.id.conHongBaoRight).isSelected = false
                    holder.setText(R.id.hongBaoTextRight, "红包")
                } else if (item.redEnvelopeType == 1) {
                    holder.getView<View>(R.id.conHongBaoRight).isSelected = true
                    holder.setText(R.id.hongBaoTextRight, "已领取")
                } else if (item.redEnvelopeType == 3) {
                    holder.getView<View>(R.id.conHongBaoRight).isSelected = true
                    holder.setText(R.id.hongBaoTextRight, "已被领完")
                } else {
                    holder.getView<View>(R.id.conHongBaoRight).isSelected = true
                    holder.setText(R.id.hongBaoTextRight, "已过期")
                }

            } else if (item.type == 9) {
                holder.getView<View>(R.id.conShareRight).visibility = View.VISIBLE
                holder.setText(R.id.societyTitleRight, "邀请您加入社团")
                holder.setText(R.id.societyNameRight, item.societyName)
                ImageLoaderManager.loadRectangleRoundImage(
                    item.societyUrl, holder.getView(R.id.societyUrlRight), 5
                )
            } else if (item.type == 10) {
                holder.getView<View>(R.id.conShareRight).visibility = View.VISIBLE
                holder.setText(R.id.societyTitleRight, "邀请您加入话题")
                holder.setText(R.id.societyNameRight, item.topicName)
                ImageLoaderManager.loadRectangleRoundImage(
                    item.topicUrl, holder.getView(R.id.societyUrlRight), 5
                )
            } else if (item.type == 11) {
                // Hides both bubbles exactly as on the left, so a type 11 row is empty whichever
                // side its sender maps to.
                holder.getView<View>(R.id.conLeft).visibility = View.GONE
                holder.getView<View>(R.id.conRight).visibility = View.GONE
            } else if (item.type == 12) {
                holder.getView<View>(R.id.conVoipRight).visibility = View.VISIBLE
                // Same call display as the left side; an unmatched state again leaves the previous
                // label text in place.
                holder.getView<View>(R.id.voipImgRight).isSelected = item.voip != 0
                if (item.state == 0) {
                    holder.setText(R.id.voipTextRight, "通话结束：${item.voipTime}")
                } else if (item.state == 1) {
                    holder.setText(R.id.voipTextRight, "已取消")
                } else if (item.state == 2) {
                    holder.setText(R.id.voipTextRight, "已拒绝")
                } else if (item.state == 3) {
                    holder.setText(R.id.voipTextRight, "未接听")
                } else if (item.state == 4) {
                    holder.setText(R.id.voipTextRight, "对方忙线中")
                }
            } else {
                // Unmatched types fall back to plain text, the same as on the left.
                holder.getView<View>(R.id.conTextRight).visibility = View.VISIBLE
                holder.setText(R.id.textRight, item.message)
            }

        }
    }
}
