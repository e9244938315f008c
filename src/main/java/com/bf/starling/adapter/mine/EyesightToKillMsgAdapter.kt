/*
 * Renders a chat-style list of eyesight-kill messages. For each item, convert compares the
 * sender's id with the logged-in user's id to show either the left container (others) or the right
 * one (own). It hides every content block on that side, then reveals the single block chosen by
 * item.type: bargain card, join card with image or video, voice, single image or image grid,
 * video, or text. The fields drawable, pos and type are shared across binds and decide which voice
 * row plays its animation.
 */
package com.bf.starling.adapter.mine

import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bf.starling.R
import com.bf.starling.adapter.image.LetterImageAdapter
import com.bf.starling.photoView.PhotoViewActivity
import com.bf.starling.rong.EyesightToKillMsgBean
import com.bf.starling.utils.UserUtils
import com.bf.starling.widget.ImageLoaderManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat

@Suppress("DEPRECATION")
/**
 * 眼力杀消息
 */
class EyesightToKillMsgAdapter : BaseQuickAdapter<EyesightToKillMsgBean, BaseViewHolder>(R.layout.item_my_privateletter_details
) {
    // 记录正在播放的语音,不考虑多条语音同时播放的 情况
    var drawable: AnimationDrawable? = null

    // 当前播放的position
    var pos: Int = -1

    // 是否正在播放
    var type: Boolean = true

    /**
     * Blocks inside the container that gets hidden are not touched, because hiding the whole
     * container already keeps them off screen.
     */
    override fun convert(holder: BaseViewHolder, item: EyesightToKillMsgBean) {
        // This is fetched on every bind but read only in the own-message branch, for the avatar
        // and nickname.
        val getUserInfo = UserUtils.getUserInfo()
        // A userId that differs from the logged-in user's id puts the message on the left; an
        // equal id puts it on the right.
        if (item.userId != UserUtils.getUserId()) {
            // Holders are recycled, so every left block is hidden first. Without this, a block
            // shown for an earlier item of another type would stay visible.
            holder.getView<ConstraintLayout>(R.id.conLeft).visibility = View.VISIBLE
            holder.getView<ConstraintLayout>(R.id.conRight).visibility = View.GONE
            holder.getView<ConstraintLayout>(R.id.conYiJia).visibility = View.GONE
            holder.getView<ConstraintLayout>(R.id.conImageJiaRu).visibility = View.GONE
            holder.getView<ConstraintLayout>(R.id.conVideoJiaRu).visibility = View.GONE
            holder.getView<LinearLayout>(R.id.conText).visibility = View.GONE
            holder.getView<LinearLayout>(R.id.conYuYin).visibility = View.GONE
            holder.getView<ImageView>(R.id.image).visibility = View.GONE
            holder.getView<ConstraintLayout>(R.id.conImgList).visibility = View.GONE
            holder.getView<ImageView>(R.id.video).visibility = View.GONE
            holder.getView<ImageView>(R.id.videoImg).visibility = View.GONE


            // Other users' avatar and name come from the message itself, unlike the right side,
            // which uses the stored user info.
            ImageLoaderManager.loadRectangleRoundImage(item.headImage,
                    holder.getView<ImageView>(R.id.imgAvatarLeft), 5)

            holder.setText(R.id.name, item.userName)
            // msgTimeStamp is converted to a Long and read as epoch milliseconds, then printed as
            // month-day hour:minute in the device's default time zone.
            holder.setText(R.id.time,
                    SimpleDateFormat("MM-dd HH:mm").format(item.msgTimeStamp.toLong()))

            if (item.type == 1) {//议价
                holder.getView<ConstraintLayout>(R.id.conYiJia).visibility = View.VISIBLE
                ImageLoaderManager.loadRectangleRoundImage(item.bargainUrl,
                        holder.getView<ImageView>(R.id.imgYiJia), 5)
                holder.setText(R.id.titleYiJia, item.bargainTitle)
                holder.setText(R.id.contentYiJia, item.bargainContent)
                holder.setText(R.id.moneyYiJia, "\uffe5" + item.bargainMoney)
                // A patternType of 1 hides the yiJia label; any other value shows it.
                if (item.patternType == 1) {
                    holder.getView<TextView>(R.id.yiJia).visibility = View.GONE
                } else {
                    holder.getView<TextView>(R.id.yiJia).visibility = View.VISIBLE
                }
            } else if (item.type == 2) {
                // A collectionUrlType of 1 uses the image card. Every other value falls through to
                // the video card, which loads the same URL as an image.
                if (item.collectionUrlType == 1) {//加入图片
                    holder.getView<ConstraintLayout>(R.id.conImageJiaRu).visibility = View.VISIBLE
                    ImageLoaderManager.loadRectangleRoundImage(item.collectionUrl,
                            holder.getView<ImageView>(R.id.imgImageJiaRu), 5)
                    holder.setText(R.id.titleImageJiaRu, item.collectionMessage)
                } else {
                    holder.getView<ConstraintLayout>(R.id.conVideoJiaRu).visibility = View.VISIBLE
                    ImageLoaderManager.loadRectangleRoundImage(item.collectionUrl,
                            holder.getView<ImageView>(R.id.imgVideoJiaRu), 5)
                    holder.setText(R.id.titleVideoJiaRu, item.collectionMessage)
                }
            } else if (item.type == 3) {
                holder.getView<LinearLayout>(R.id.conYuYin).visibility = View.VISIBLE
                // The field is overwritten on each voice bind, so it holds the animation of the
                // last voice row bound. A null background leaves it null and skips the animation,
                // while a background of another type makes the cast throw.
                drawable = holder.getView<ImageView>(R.id.yuYiniImgLeft).background as AnimationDrawable?
                if (drawable != null) {
                    //正在播放的动画
                    if (pos == holder.layoutPosition && type) {
                        // Only the row whose layout position equals pos animates, and only while
                        // type is true. For example, pos 4 with type true starts row 4 and stops
                        // every other voice row.
                        drawable!!.start()
                    } else {
                        drawable!!.stop()
                        // Resetting to frame 0 makes a stopped or recycled row show the first
                        // frame instead of whatever frame it halted on.
                        drawable!!.selectDrawable(0)
                    }
                }
                // voiceSecond is printed with an s suffix, so 12 gives "12s".
                holder.setText(R.id.miao, "${item.voiceSecond}s")

            } else if (item.type == 4) {
                // 图片
                if (TextUtils.isEmpty(item.imgUrlList)) {
                    // A null or empty imgUrlList means one picture loaded from imgUrl; anything
                    // else is shown as a grid.
                    holder.getView<ImageView>(R.id.image).visibility = View.VISIBLE
                    holder.getView<ConstraintLayout>(R.id.conImgList).visibility = View.GONE
                    ImageLoaderManager.loadImage(item.imgUrl, holder.getView<ImageView>(R.id.image))
                } else {
                    holder.getView<ConstraintLayout>(R.id.conImgList).visibility = View.VISIBLE
                    holder.getView<ImageView>(R.id.image).visibility = View.GONE
                    // The TypeToken keeps the generic list type so that Gson can build a list of
                    // strings from the JSON array.
                    val listType = object : TypeToken<java.util.ArrayList<String?>?>() {}.type
                    // A new adapter and a new 3-column grid manager are created on every bind,
                    // replacing those left from the holder's previous item.
                    val adapter = LetterImageAdapter()
                    holder.getView<RecyclerView>(R.id.recyclerViewImg).layoutManager = GridLayoutManager(context, 3)
                    // A tap opens the photo viewer with the adapter's whole list and the tapped
                    // index, so the viewer starts at that picture.
                    adapter.setOnItemClickListener { _, _, position ->
                        PhotoViewActivity.actionStart(context, adapter.data, position)
                    }
                    holder.getView<RecyclerView>(R.id.recyclerViewImg).adapter = adapter

                    // imgUrlList is parsed as a JSON array of URL strings, so ["a","b"] gives two
                    // grid cells. Text that is not valid JSON makes Gson throw out of convert.
                    val nameList: ArrayList<String>? = Gson().fromJson(item.imgUrlList, listType)
                    adapter.setNewInstance(nameList)
                }
            } else if (item.type == 5) {
                // 视频
                holder.getView<ImageView>(R.id.video).visibility = View.VISIBLE
                // The video view gets an image loaded from videoUrl, and videoImg is shown
                // together with it.
                holder.getView<ImageView>(R.id.videoImg).visibility = View.VISIBLE
                ImageLoaderManager.loadRectangleRoundImage(item.videoUrl,
                        holder.getView<ImageView>(R.id.video), 5)

            } else if (item.type == 8) {
                // 文本
                holder.getView<LinearLayout>(R.id.conText).visibility = View.VISIBLE
                holder.setText(R.id.text, item.message)
                // The colour is set in both text branches because a recycled TextView keeps the
                // last colour it was given.
                holder.getView<TextView>(R.id.text).setTextColor(Color.parseColor("#FFA200"))
            } else {
                // Any type not matched above, including unknown codes, is shown as plain text from
                // message in the other colour.
                holder.getView<LinearLayout>(R.id.conText).visibility = View.VISIBLE
                holder.setText(R.id.text, item.message)
                holder.getView<TextView>(R.id.text).setTextColor(Color.parseColor("#FF333333"))
            }

        } else {
            // 自己的消息
            holder.getView<ConstraintLayout>(R.id.conRight).visibility = View.VISIBLE
            // Hiding the left container as a whole means its inner blocks need no reset here.
            holder.getView<ConstraintLayout>(R.id.conLeft).visibility = View.GONE

            // The avatar and nickname come from the stored user info rather than the message, so
            // all own messages show the current profile.
            ImageLoaderManager.loadRectangleRoundImage(getUserInfo.avatarUrl,
                    holder.getView<ImageView>(R.id.imgAvatarRight), 5)
            holder.setText(R.id.nameRight, getUserInfo.nickname)
            holder.setText(R.id.timeRight,
                    SimpleDateFormat("MM-dd HH:mm").format(item.msgTimeStamp.toLong()))

            // This is the same reset-then-show pattern as the left side, using the view ids that
            // end in Right.
            holder.getView<ConstraintLayout>(R.id.conYiJiaRight).visibility = View.GONE
            holder.getView<ConstraintLayout>(R.id.conImageJiaRuRight).visibility = View.GONE
            holder.getView<ConstraintLayout>(R.id.conVideoJiaRuRight).visibility = View.GONE
            holder.getView<LinearLayout>(R.id.conTextRight).visibility = View.GONE
            holder.getView<LinearLayout>(R.id.conYuYinRight).visibility = View.GONE
            holder.getView<ImageView>(R.id.imageRight).visibility = View.GONE
            holder.getView<ConstraintLayout>(R.id.conImgListRight).visibility = View.GONE
            holder.getView<ImageView>(R.id.videoRight).visibility = View.GONE
            holder.getView<ImageView>(R.id.videoImgRight).visibility = View.GONE

            // Each type branch below mirrors the left branch one for one, with the same type codes
            // and rules, so both sides render a given type alike.
            if (item.type == 1) {//议价
                holder.getView<ConstraintLayout>(R.id.conYiJiaRight).visibility = View.VISIBLE
                ImageLoaderManager.loadRectangleRoundImage(item.bargainUrl,
                        holder.getView<ImageView>(R.id.imgYiJiaRight), 5)
                holder.setText(R.id.titleYiJiaRight, item.bargainTitle)
                holder.setText(R.id.contentYiJiaRight, item.bargainContent)
                holder.setText(R.id.moneyYiJiaRight, "\uffe5" + item.bargainMoney)
                if (item.patternType == 1) {
                    holder.getView<TextView>(R.id.yiJiaRight).visibility = View.GONE
                } else {
                    holder.getView<TextView>(R.id.yiJiaRight).visibility = View.VISIBLE
                }

            } else if (item.type == 2) { //加入
                if (item.collectionUrlType == 1) {//加入图片
                    holder.getView<ConstraintLayout>(R.id.conImageJiaRuRight).visibility = View.VISIBLE
                    ImageLoaderManager.loadRectangleRoundImage(item.collectionUrl,
                            holder.getView<ImageView>(R.id.imgImageJiaRuRight), 5)
                    holder.setText(R.id.titleImageJiaRuRight, item.collectionMessage)
                } else {
                    holder.getView<ConstraintLayout>(R.id.conVideoJiaRuRight).visibility = View.VISIBLE
                    ImageLoaderManager.loadRectangleRoundImage(item.collectionUrl,
                            holder.getView<ImageView>(R.id.imgVideoJiaRuRight), 5)
                    holder.setText(R.id.titleVideoJiaRuRight, item.collectionMessage)
                }

            } else if (item.type == 3) {
                // 语音
                holder.getView<LinearLayout>(R.id.conYuYinRight).visibility = View.VISIBLE
                // This shares drawable, pos and type with the left side, so the same playing-row
                // rule applies on whichever side the voice message sits.
                drawable = holder.getView<ImageView>(R.id.yuYiniImgRight).background as AnimationDrawable?
                if (drawable != null) {
                    //正在播放的动画
                    if (pos == holder.layoutPosition && type) {
                        drawable!!.start()
                    } else {
                        drawable!!.stop()
                        drawable!!.selectDrawable(0)
                    }
                }
                holder.setText(R.id.miaoRight, "${item.voiceSecond}s")

            } else if (item.type == 4) {
                // 图片
                if (TextUtils.isEmpty(item.imgUrlList)) {
                    holder.getView<ImageView>(R.id.imageRight).visibility = View.VISIBLE
                    holder.getView<ConstraintLayout>(R.id.conImgListRight).visibility = View.GONE
                    ImageLoaderManager.loadImage(item.imgUrl, holder.getView<ImageView>(R.id.imageRight))
                } else {
                    holder.getView<ConstraintLayout>(R.id.conImgListRight).visibility = View.VISIBLE
                    holder.getView<ImageView>(R.id.imageRight).visibility = View.GONE
                    val listType = object : TypeToken<java.util.ArrayList<String?>?>() {}.type
                    val adapter = LetterImageAdapter()

                    holder.getView<RecyclerView>(R.id.recyclerViewImgRight).layoutManager = GridLayoutManager(context, 3)
                    adapter.setOnItemClickListener { _, _, position ->
                        PhotoViewActivity.actionStart(context, adapter.data, position)
                    }
                    holder.getView<RecyclerView>(R.id.recyclerViewImgRight).adapter = adapter

                    val nameList: ArrayList<String>? = Gson().fromJson(item.imgUrlList, listType)
                    adapter.setNewInstance(nameList)
                }
            } else if (item.type == 5) {
                // 视频
                holder.getView<ImageView>(R.id.videoRight).visibility = View.VISIBLE
                holder.getView<ImageView>(R.id.videoImgRight).visibility = View.VISIBLE

                ImageLoaderManager.loadRectangleRoundImage(item.videoUrl,
                        holder.getView<ImageView>(R.id.videoRight), 5)

            } else if (item.type == 8) {
                // 文本
                holder.getView<LinearLayout>(R.id.conTextRight).visibility = View.VISIBLE
                holder.setText(R.id.textRight, item.message)
                // This follows the same colour rule as the left text: type 8 in one colour, all
                // other types in the other.
                holder.getView<TextView>(R.id.textRight).setTextColor(Color.parseColor("#FFA200"))
            } else {
                holder.getView<LinearLayout>(R.id.conTextRight).visibility = View.VISIBLE
                holder.setText(R.id.textRight, item.message)
                holder.getView<TextView>(R.id.textRight).setTextColor(Color.parseColor("#FF333333"))
            }
        }


    }
}
