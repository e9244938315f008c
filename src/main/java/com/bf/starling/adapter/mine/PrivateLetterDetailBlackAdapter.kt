/*
 * Binds each GroupChatMsgBean of a conversation into one recycled row. Messages whose userId
 * differs from the current user's id get a left-hand layout; the rest get a right-hand one. On
 * each side every content container is hidden first, then the branch picked by item.type shows the
 * one container that fits and fills it from the bean. The fields pos, type and drawable are shared
 * across binds: pos and type choose which voice row animates, and each voice-row bind compares
 * them with its own layout position.
 */
package com.bf.starling.adapter.mine

import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bf.starling.R
import com.bf.starling.adapter.image.LetterImageAdapter
import com.bf.starling.photoView.PhotoViewActivity
import com.bf.starling.rong.GroupChatMsgBean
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
 * The single layout item_my_privateletter_details holds the left and right variants of every
 * message kind, and convert toggles their visibility instead of using separate view types, so
 * every reused row must have each variant view set again on each bind.
 */
class PrivateLetterDetailBlackAdapter() : BaseQuickAdapter<GroupChatMsgBean, BaseViewHolder>(
    R.layout.item_my_privateletter_details) {
    /**
     * Must be true, together with pos matching the bound row's layout position, for a voice row's
     * animation to start; while it is false every voice row is stopped and reset when bound.
     */
    var type: Boolean = true
    /**
     * Layout position of the voice row that should animate; the default -1 matches no row because
     * layout positions start at 0. A new value affects only rows bound afterwards, so rows already
     * on screen keep their old animation state until they are rebound.
     */
    var pos: Int = -1
    /**
     * Reassigned by every voice-row bind, so after a pass it refers to the AnimationDrawable of
     * whichever voice row was bound last, not necessarily the one that is playing.
     */
    var drawable: AnimationDrawable? = null
    /**
     * Runs for every bind, including reuse of a view last bound to a different message, so each
     * visibility the row depends on is set explicitly within the chosen side.
     */
    override fun convert(holder: BaseViewHolder, item: GroupChatMsgBean) {
        // Supplies the avatar and nickname for the right-hand side, which come from the current
        // user rather than from the bean.
        val userInfo = UserUtils.getUserInfo()
        // A bean whose userId differs from UserUtils.getUserId() is drawn on the left with its own
        // headImage and userName; an equal id is drawn on the right.
        if (item.userId != UserUtils.getUserId()) {
            // Hiding every left container before the type switch keeps content from a message
            // previously bound to this recycled view from staying visible; the switch then turns
            // on only the container for this message.
            holder.getView<ConstraintLayout>(R.id.conLeft).visibility = View.VISIBLE
            holder.getView<ConstraintLayout>(R.id.conRight).visibility = View.GONE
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
            ImageLoaderManager.loadRectangleRoundImage(item.headImage,holder.getView(R.id.imgAvatarLeft),5)
            holder.getView<TextView>(R.id.tvName).text = item.userName
            // Made visible before the grade check because a recycled view may still carry GONE
            // from an earlier row with no badge.
            holder.getView<ImageView>(R.id.dengJi).visibility = View.VISIBLE
            // DateFormat.format reads the Long as milliseconds since the epoch in the device's
            // default time zone, so 0 would show as "01-01 00:00" on a UTC device; the year is
            // dropped by the pattern.
            holder.getView<TextView>(R.id.time).text = SimpleDateFormat("MM-dd HH:mm").format(
                item.msgTimeStamp.toLong())
            // Grades 1 to 4 each set a badge image; any other grade, such as 0 or 5, hides the
            // badge instead.
            if (item.grade == 1) {
                holder.getView<ImageView>(R.id.dengJi).setBackgroundResource(R.mipmap.zheng_img)
            } else if (item.grade == 2) {
                holder.getView<ImageView>(R.id.dengJi).setBackgroundResource(R.mipmap.fu_img)
            } else if (item.grade == 3) {
                holder.getView<ImageView>(R.id.dengJi).setBackgroundResource(R.mipmap.guan_img)
            } else if (item.grade == 4) {
                holder.getView<ImageView>(R.id.dengJi).setBackgroundResource(R.mipmap.guan_img2)
            } else {
                holder.getView<ImageView>(R.id.dengJi).visibility = View.GONE
            }
            // Shows the bargain card, filling image, title, content and amount from the bargain
            // fields.
            if (item.type == 1) {
                holder.getView<View>(R.id.conYiJia).visibility = View.VISIBLE
                ImageLoaderManager.loadRectangleRoundImage(item.bargainUrl,holder.getView(R.id.imgYiJia),5)
                holder.getView<TextView>(R.id.titleYiJia).text = item.bargainTitle
                holder.getView<TextView>(R.id.contentYiJia).text = item.bargainContent
                holder.getView<TextView>(R.id.moneyYiJia).text = "\uffe5" + item.bargainMoney
                // patternType 1 hides yiJia; any other value, including 0, shows it.
                if (item.patternType==1){
                    holder.getView<TextView>(R.id.yiJia).visibility = View.GONE
                }else{
                    holder.getView<TextView>(R.id.yiJia).visibility = View.VISIBLE
                }
                // Both outcomes set visibility explicitly so a sold marker from a recycled row
                // does not leak into an unsold one.
                if (item.isSold==1){
                    holder.getView<ImageView>(R.id.yiShouChu).visibility = View.VISIBLE
                }else{
                    holder.getView<ImageView>(R.id.yiShouChu).visibility = View.GONE
                }

            }else if (item.type == 2) {
                // collectionUrlType 1 picks the image card; any other value picks the video card,
                // both filled from collectionUrl and collectionMessage.
                if (item.collectionUrlType==1){
                    holder.getView<View>(R.id.conImageJiaRu).visibility = View.VISIBLE
                    ImageLoaderManager.loadRectangleRoundImage(item.collectionUrl,holder.getView(R.id.imgImageJiaRu),5)
                    holder.getView<TextView>(R.id.titleImageJiaRu).text = item.collectionMessage
                }else{
                    holder.getView<View>(R.id.conVideoJiaRu).visibility = View.VISIBLE
                    ImageLoaderManager.loadRectangleRoundImage(item.collectionUrl,holder.getView(R.id.imgVideoJiaRu),5)
                    holder.getView<TextView>(R.id.titleVideoJiaRu).text = item.collectionMessage
                }
            }else if (item.type == 3) {
                holder.getView<View>(R.id.conYuYin).visibility = View.VISIBLE
                // The cast needs the view's background to be an AnimationDrawable or null; any
                // other drawable type throws ClassCastException. When it is null, the animation
                // block is skipped but the seconds label is still set.
                drawable = holder.getView<ImageView>(R.id.yuYiniImgLeft).background as AnimationDrawable?
                if (drawable !=null){
                    // Example: with pos 3 and type true, the voice row at layout position 3 starts
                    // animating, while a voice row at position 5 is stopped and shown on frame 0.
                    if (pos==holder.layoutPosition&&type) {
                        //如果两个相等就播放第holder.getLayoutPosition()个条目的语音动画
                        drawable!!.start()
                    }else{
                        //如果不是同一个条目没有播放的就关闭条目动画
                        drawable!!.stop()
                        //并回到第一帧以便动画再次播放
                        drawable!!.selectDrawable(0)
                    }
                }
                // voiceSecond 12 renders as "12s".
                holder.getView<TextView>(R.id.miaoLeft)
                    .setText( item.voiceSecond.toString() + "s")
            }else if (item.type == 4) {
                // TextUtils.isEmpty is true for null or "", and then the single image from imgUrl
                // is shown; otherwise imgUrlList is treated as a JSON list and shown as a grid.
                if (TextUtils.isEmpty(item.imgUrlList)) {
                    holder.getView<View>(R.id.image).visibility = View.VISIBLE
                    holder.getView<View>(R.id.conImgList).visibility = View.GONE
                    ImageLoaderManager.loadImage(item.imgUrl, holder.getView<ImageView>(R.id.image))
                }else{
                    holder.getView<View>(R.id.conImgList).visibility = View.VISIBLE
                    holder.getView<View>(R.id.image).visibility = View.GONE
                    // Gson builds the list described by this Type from the imgUrlList JSON.
                    val typeEntity: Type = PrivateLetterDetailBlackAdapterConvertListTypeClosure().type
                    // A new LetterImageAdapter and a three-column GridLayoutManager are created on
                    // every bind of a multi-image row, replacing whatever the recycled
                    // RecyclerView held.
                    val adapterImg =
                        LetterImageAdapter()
                    holder.getView<RecyclerView>(R.id.recyclerViewImg).layoutManager = GridLayoutManager(context, 3)
                    // Opens the photo viewer with the full image list of this message and the
                    // tapped index within it.
                    adapterImg.setOnItemClickListener { adapter, view, position ->
                        PhotoViewActivity.actionStart(
                            context, adapterImg.data, position
                        )
                    }

                    // Posts ShowEvent with the outer row's layout position rather than the pressed
                    // image's index; the lambda parameter pos shadows the field pos inside this
                    // block. Returning true consumes the long-click.
                    adapterImg.setOnItemLongClickListener { adapter, view, pos ->
                        EventBus.getDefault().post(ShowEvent.getInstance("1", 28,holder.layoutPosition))
                        true
                    }

                    holder.getView<RecyclerView>(R.id.recyclerViewImg).adapter = adapterImg
                    // Data is set after the layout manager, listeners and adapter are attached, so
                    // the grid is filled in one step.
                    adapterImg.setNewInstance(Gson().fromJson(item.imgUrlList, typeEntity))
                }
            }else if (item.type == 5) {
                // horizontalType 0 uses the video and videoImg pair; any other value uses video2
                // and videoImg2.
                if (item.horizontalType==0){
                    holder.getView<View>(R.id.video).visibility = View.VISIBLE
                    holder.getView<View>(R.id.videoImg).visibility = View.VISIBLE
                    // The video URL with a fixed query suffix appended is passed to the image
                    // loader as the thumbnail source.
                    ImageLoaderManager.loadRectangleRoundImage(item.videoUrl+"?x-oss-process=video/snapshot,t_0,m_fast",
                        holder.getView(R.id.video),5)
                }else{
                    holder.getView<View>(R.id.video2).visibility = View.VISIBLE
                    holder.getView<View>(R.id.videoImg2).visibility = View.VISIBLE
                    ImageLoaderManager.loadRectangleRoundImage(item.videoUrl+"?x-oss-process=video/snapshot,t_0,m_fast",
                        holder.getView(R.id.video2),5)
                }
            }else if (item.type==6){//红包
                holder.getView<ConstraintLayout>(R.id.conHongBao).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.hongBaoTitle).text = item.redEnvelopeTitle
                if (item.redEnvelopeType==0){
                    holder.getView<ConstraintLayout>(R.id.conHongBao).isSelected = false
                    holder.getView<TextView>(R.id.hongBaoText).text = "红包"
                }else if (item.redEnvelopeType==1){
                    holder.getView<ConstraintLayout>(R.id.conHongBao).isSelected = true
                    holder.getView<TextView>(R.id.hongBaoText).text = "已领取"
                }else if (item.redEnvelopeType==3){
                    holder.getView<ConstraintLayout>(R.id.conHongBao).isSelected = true
                    holder.getView<TextView>(R.id.hongBaoText).text = "已被领完"
                }else{
                    holder.getView<ConstraintLayout>(R.id.conHongBao).isSelected = true
                    holder.getView<TextView>(R.id.hongBaoText).text = "已过期"
                }
            }else if (item.type==11){
                holder.getView<ConstraintLayout>(R.id.conLeft).visibility = View.GONE
                holder.getView<ConstraintLayout>(R.id.conRight).visibility = View.GONE
            }else{
                holder.getView<View>(R.id.conText).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.text).text = item.message
            }
        }else{
            // The sent side mirrors the received side, but the avatar and name come from the
            // current user's info.
            holder.getView<ConstraintLayout>(R.id.conRight).visibility = View.VISIBLE
            holder.getView<ConstraintLayout>(R.id.conLeft).visibility = View.GONE
            ImageLoaderManager.loadRectangleRoundImage(userInfo.avatarUrl,holder.getView(R.id.imgAvatarRight),5)
            holder.getView<TextView>(R.id.tvNameRight).text = userInfo.nickname
            holder.getView<TextView>(R.id.timeRight).text = SimpleDateFormat("MM-dd HH:mm").format(
                item.msgTimeStamp.toLong())
            // Made visible first for the same recycling reason as the left badge.
            holder.getView<ImageView>(R.id.dengJiRight).visibility = View.VISIBLE
            if (item.grade == 1) {
                holder.getView<ImageView>(R.id.dengJiRight).setBackgroundResource(R.mipmap.zheng_img)
            } else if (item.grade == 2) {
                holder.getView<ImageView>(R.id.dengJiRight).setBackgroundResource(R.mipmap.fu_img)
            } else if (item.grade == 3) {
                holder.getView<ImageView>(R.id.dengJiRight).setBackgroundResource(R.mipmap.guan_img)
            } else if (item.grade == 4) {
                holder.getView<ImageView>(R.id.dengJiRight).setBackgroundResource(R.mipmap.guan_img2)
            } else {
                holder.getView<ImageView>(R.id.dengJiRight).visibility = View.GONE
            }

            // Resets every right container, including the progress views that only the right side
            // has, before the type switch selects one.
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
            // Needs resetting because a type 5 row may have shown this progress view instead of
            // videoImgRight.
            holder.getView<View>(R.id.progressImgRight).visibility = View.GONE
            holder.getView<View>(R.id.videoImgRight2).visibility = View.GONE
            holder.getView<View>(R.id.progressImgRight2).visibility = View.GONE
            holder.getView<View>(R.id.conHongBaoRight).visibility = View.GONE
            if (item.type == 1) {
                holder.getView<View>(R.id.conYiJiaRight).visibility = View.VISIBLE
                ImageLoaderManager.loadRectangleRoundImage(item.bargainUrl,holder.getView(R.id.imgYiJiaRight),5)
                holder.getView<TextView>(R.id.titleYiJiaRight).text = item.bargainTitle
                holder.getView<TextView>(R.id.contentYiJiaRight).text = item.bargainContent
                holder.getView<TextView>(R.id.moneyYiJiaRight).text = "\uffe5" + item.bargainMoney
                if (item.patternType==1){
                    holder.getView<TextView>(R.id.yiJiaRight).visibility = View.GONE
                }else{
                    holder.getView<TextView>(R.id.yiJiaRight).visibility = View.VISIBLE
                }
                if (item.isSold==1){
                    holder.getView<ImageView>(R.id.yiShouChuRight).visibility = View.VISIBLE
                }else{
                    holder.getView<ImageView>(R.id.yiShouChuRight).visibility = View.GONE
                }
            }else if (item.type == 2) {
                if (item.collectionUrlType==1){
                    holder.getView<View>(R.id.conImageJiaRuRight).visibility = View.VISIBLE
                    ImageLoaderManager.loadRectangleRoundImage(item.collectionUrl,holder.getView(R.id.imgImageJiaRuRight),5)
                    holder.getView<TextView>(R.id.titleImageJiaRuRight).text = item.collectionMessage
                }else{
                    holder.getView<View>(R.id.conVideoJiaRuRight).visibility = View.VISIBLE
                    ImageLoaderManager.loadRectangleRoundImage(item.collectionUrl,holder.getView(R.id.imgVideoJiaRuRight),5)
                    holder.getView<TextView>(R.id.titleVideoJiaRuRight).text = item.collectionMessage
                }
            }else if (item.type == 3) {
                holder.getView<View>(R.id.conYuYinRight).visibility = View.VISIBLE
                drawable = holder.getView<ImageView>(R.id.yuYiniImgRight).background as AnimationDrawable?
                if (drawable !=null){
                    // Same rule as the left side: animate only when pos equals this row's layout
                    // position and type is true, otherwise stop and rewind to frame 0.
                    if (pos==holder.layoutPosition&&type) {
                        //如果两个相等就播放第holder.getLayoutPosition()个条目的语音动画
                        drawable!!.start()
                    }else{
                        //如果不是同一个条目没有播放的就关闭条目动画
                        drawable!!.stop()
                        //并回到第一帧以便动画再次播放
                        drawable!!.selectDrawable(0)
                    }
                }
                holder.getView<TextView>(R.id.miaoRight)
                    .setText( item.voiceSecond.toString() + "s")
            }else if (item.type == 4) {
                if (TextUtils.isEmpty(item.imgUrlList)) {
                    holder.getView<View>(R.id.imageRight).visibility = View.VISIBLE
                    holder.getView<View>(R.id.conImgListRight).visibility = View.GONE
                    ImageLoaderManager.loadImage(item.imgUrl, holder.getView<ImageView>(R.id.imageRight))
                }else{
                    holder.getView<View>(R.id.conImgListRight).visibility = View.VISIBLE
                    holder.getView<View>(R.id.imageRight).visibility = View.GONE
                    // Uses its own closure class for the Type, but the JSON is parsed the same way
                    // as on the left.
                    val typeEntity: Type = PrivateLetterDetailBlackAdapterConvertListTypeClosure2().type
                    val adapterImg =
                        LetterImageAdapter()
                    holder.getView<RecyclerView>(R.id.recyclerViewImgRight).layoutManager = GridLayoutManager(context, 3)

                    adapterImg.setOnItemClickListener { adapter, view, position ->
                        PhotoViewActivity.actionStart(
                            context, adapterImg.data, position
                        )
                    }
                    // Same as the left grid: the event carries the outer row's layout position and
                    // the long-click is consumed.
                    adapterImg.setOnItemLongClickListener { adapter, view, pos ->
                        EventBus.getDefault().post(ShowEvent.getInstance("1", 28,holder.layoutPosition))
                        true
                    }

                    holder.getView<RecyclerView>(R.id.recyclerViewImgRight).adapter = adapterImg
                    adapterImg.setNewInstance(Gson().fromJson(item.imgUrlList, typeEntity))

                }
            }else if (item.type == 5) {
                if(item.horizontalType==0){
                    holder.getView<View>(R.id.videoRight).visibility = View.VISIBLE
                    // isVideoZhanShi false shows videoImgRight and true shows progressImgRight, so
                    // exactly one of the pair is visible per bind.
                    if (!item.isVideoZhanShi){
                        holder.getView<View>(R.id.videoImgRight).visibility = View.VISIBLE
                    }else{
                        holder.getView<View>(R.id.progressImgRight).visibility = View.VISIBLE
                    }

                    ImageLoaderManager.loadRectangleRoundImage(item.videoUrl+"?x-oss-process=video/snapshot,t_0,m_fast",
                        holder.getView(R.id.videoRight),5)
                }else{
                    holder.getView<View>(R.id.videoRight2).visibility = View.VISIBLE
                    // Same choice for the second video pair: false shows videoImgRight2, true
                    // shows progressImgRight2.
                    if (!item.isVideoZhanShi){
                        holder.getView<View>(R.id.videoImgRight2).visibility = View.VISIBLE
                    }else{
                        holder.getView<View>(R.id.progressImgRight2).visibility = View.VISIBLE
                    }
                    ImageLoaderManager.loadRectangleRoundImage(item.videoUrl+"?x-oss-process=video/snapshot,t_0,m_fast",
                        holder.getView(R.id.videoRight2),5)
                }
            }else if (item.type==6){//红包
                holder.getView<ConstraintLayout>(R.id.conHongBaoRight).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.hongBaoTitleRight).text = item.redEnvelopeTitle
                // Same mapping as the left side: only 0 is unselected, and each other value is
                // selected with its own label, with every value outside 0, 1 and 3 taking the last
                // label.
                if (item.redEnvelopeType==0){
                    holder.getView<ConstraintLayout>(R.id.conHongBaoRight).isSelected = false
                    holder.getView<TextView>(R.id.hongBaoTextRight).text = "红包"
                }else if (item.redEnvelopeType==1){
                    holder.getView<ConstraintLayout>(R.id.conHongBaoRight).isSelected = true
                    holder.getView<TextView>(R.id.hongBaoTextRight).text = "已领取"
                }else if (item.redEnvelopeType==3){
                    holder.getView<ConstraintLayout>(R.id.conHongBaoRight).isSelected = true
                    holder.getView<TextView>(R.id.hongBaoTextRight).text = "已被领完"
                }else{
                    holder.getView<ConstraintLayout>(R.id.conHongBaoRight).isSelected = true
                    holder.getView<TextView>(R.id.hongBaoTextRight).text = "已过期"
                }
            }else if (item.type==11){
                // Also hides conRight, which the start of this branch had just made visible, so
                // the row shows neither side.
                holder.getView<ConstraintLayout>(R.id.conLeft).visibility = View.GONE
                holder.getView<ConstraintLayout>(R.id.conRight).visibility = View.GONE
            }else{
                // Fallback for every unhandled type, showing message as plain text on the right.
                holder.getView<View>(R.id.conTextRight).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.textRight).text = item.message
            }
        }
        }
    }
