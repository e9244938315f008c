/*
 * Binds live chat room messages into one two-sided row layout: messages from other users use the
 * left column, and the signed-in user's own messages use the right column. Each bind first hides
 * every content block on the chosen side, then shows only the block that matches item.type, so a
 * recycled holder never keeps content from an earlier message. Voice rows read the shared pos and
 * type fields, which decide which single row's animation runs when the list is rebound. Image-grid
 * rows build a nested LetterImageAdapter on every bind and post an EventBus event on long press.
 */
package com.bf.starling.adapter.mine

import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bf.starling.R
import com.bf.starling.adapter.image.LetterImageAdapter
import com.bf.starling.bean.UserInfo
import com.bf.starling.photoView.PhotoViewActivity
import com.bf.starling.rong.LivingChatRoomMsgBean
import com.bf.starling.utils.UserUtils
import com.bf.starling.widget.ImageLoaderManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.rong.callkit.util.ShowEvent

import java.text.SimpleDateFormat

import org.greenrobot.eventbus.EventBus

class LivingChatRoomAdapter : BaseQuickAdapter<LivingChatRoomMsgBean, BaseViewHolder>(R.layout.item_my_privateletter_details) {

    /**
     * Holds the animation of the voice row bound most recently; each voice bind overwrites it, so
     * it is not tied to any one row.
     */
    var drawable: AnimationDrawable? = null
    /**
     * Layout position of the voice row whose animation should play; the start value -1 matches no
     * row, so every voice animation rests on its first frame.
     */
    var pos = -1
    /**
     * Play switch read together with pos: a voice row animates only when its position equals pos
     * and this is true.
     */
    var type = true

    override fun convert(
        holder: BaseViewHolder,
        item: LivingChatRoomMsgBean
    ) {
        // Fetched on every bind but read only in the own-message branch, where the right-hand
        // avatar and name come from it instead of from the message.
        val userInfo: UserInfo = UserUtils.getUserInfo()
        // Messages from other users are shown on the left, own messages on the right
        if(item.userId!=UserUtils.getUserId()){
            // The holder may come from a row of another type, so every left-side block is hidden
            // before the branch for item.type shows one of them.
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
            holder.getView<ImageView>(R.id.video2).visibility = View.GONE
            holder.getView<ImageView>(R.id.videoImg).visibility = View.GONE
            holder.getView<ImageView>(R.id.videoImg2).visibility = View.GONE
            ImageLoaderManager.loadRectangleRoundImage(item.headImage,holder.getView(R.id.imgAvatarLeft),5)
            holder.getView<TextView>(R.id.nameLeft).text = item.userName
            // The timestamp is turned into a Long and formatted as month-day hour:minute with no
            // year, in the device's default time zone.
            holder.getView<TextView>(cn.jzvd.R.id.time).text = SimpleDateFormat("MM-dd HH:mm").format(item.msgTimeStamp.toLong())
            // Block per type: 1 is the card built from the bargain fields, 2 the collection image
            // or video, 3 voice, 4 one image or an image grid, 5 video, 8 orange text, and any
            // other value plain dark text.
            when(item.type){
                1->{
                    holder.getView<ConstraintLayout>(R.id.conYiJia).visibility = View.VISIBLE
                    ImageLoaderManager.loadRectangleRoundImage(item.bargainUrl,holder.getView(R.id.imgYiJia),5)
                    holder.getView<TextView>(R.id.titleYiJia).text = item.bargainTitle
                    holder.getView<TextView>(R.id.contentYiJia).text = item.bargainContent
                    // The amount is shown as the "￥" sign followed by bargainMoney, with no number
                    // formatting.
                    holder.getView<TextView>(R.id.moneyYiJia).text = "￥"+item.bargainMoney
                    // patternType 1 hides the yiJia label; any other value shows it.
                    if(item.patternType==1){
                        holder.getView<TextView>(R.id.yiJia).visibility = View.GONE
                    }else{
                        holder.getView<TextView>(R.id.yiJia).visibility = View.VISIBLE
                    }
                }
                2->{
                    // collectionUrlType 1 uses the image block, and any other value uses the video
                    // block; both load collectionUrl as a still image.
                    if(item.collectionUrlType==1){
                        holder.getView<ConstraintLayout>(R.id.conImageJiaRu).visibility = View.VISIBLE
                        ImageLoaderManager.loadRectangleRoundImage(item.collectionUrl,holder.getView(R.id.imgImageJiaRu),5)
                        holder.getView<TextView>(R.id.titleImageJiaRu).text = item.collectionMessage
                    }else{
                        holder.getView<ConstraintLayout>(R.id.conVideoJiaRu).visibility = View.VISIBLE
                        ImageLoaderManager.loadRectangleRoundImage(item.collectionUrl,holder.getView(R.id.imgVideoJiaRu),5)
                        holder.getView<TextView>(R.id.titleVideoJiaRu).text = item.collectionMessage
                    }
                }
                3->{
                    holder.getView<LinearLayout>(R.id.conYuYin).visibility = View.VISIBLE
                    // A null background yields null and the animation step is skipped; a
                    // background that is not an AnimationDrawable makes the cast throw
                    // ClassCastException.
                    drawable = holder.getView<ImageView>(R.id.yuYiniImgLeft).background as AnimationDrawable?
                    if (drawable != null) {
                        // Example: with pos set to 4 and type true, only the row at layout
                        // position 4 starts. Every other voice row, and row 4 itself when type is
                        // false, stops and resets to frame 0, so a recycled holder never keeps a
                        // running animation.
                        if (pos == holder.layoutPosition &&type) {
                            drawable!!.start()
                        } else {
                            drawable!!.stop()
                            drawable!!.selectDrawable(0)
                        }
                    }
                    // Duration is the raw voiceSecond followed by "s", for example 12 becomes
                    // "12s".
                    holder.getView<TextView>(R.id.miaoLeft).text = item.voiceSecond.toString() + "s"
                }
                4->{
                    // A null or empty imgUrlList means a single picture from imgUrl; otherwise
                    // imgUrlList holds a JSON array of URL strings shown in a three-column grid.
                    if (TextUtils.isEmpty(item.imgUrlList)) {
                        holder.getView<ImageView>(R.id.image).visibility = View.VISIBLE
                        holder.getView<ConstraintLayout>(R.id.conImgList).visibility = View.GONE
                        ImageLoaderManager.loadImage(
                            item.imgUrl,
                            holder.getView<ImageView>(R.id.image)
                        )
                    } else {
                        holder.getView<ConstraintLayout>(R.id.conImgList).visibility = View.VISIBLE
                        holder.getView<ImageView>(R.id.image).visibility = View.GONE
                        // This local val shadows the type field inside the block. The anonymous
                        // TypeToken subclass keeps the generic ArrayList<String?> type so Gson can
                        // build the list.
                        val type = object :
                            TypeToken<ArrayList<String?>?>() {}.type
                        // A new adapter and grid layout manager are created on every bind of this
                        // row, replacing whatever the recycled RecyclerView held before.
                        val adapter = LetterImageAdapter()
                        holder.getView<RecyclerView>(R.id.recyclerViewImg).layoutManager =
                            GridLayoutManager(context, 3)
                        // Tapping a cell opens the photo viewer with the whole URL list and the
                        // index that was tapped.
                        adapter.setOnItemClickListener { _, _, position ->
                            PhotoViewActivity.actionStart(
                                context,
                                adapter.data,
                                position
                            )
                        }
                        // The event carries "1", 29 and the outer row's layout position, read at
                        // press time rather than at bind time; returning true consumes the long
                        // press.
                        adapter.setOnItemLongClickListener { _, _, _ ->
                            EventBus.getDefault().post(ShowEvent.getInstance("1", 29, holder.layoutPosition))
                            return@setOnItemLongClickListener true
                        }
                        holder.getView<RecyclerView>(R.id.recyclerViewImg).adapter = adapter
                        // Gson parses the JSON array into the list, and setNewInstance makes that
                        // list the adapter's data.
                        adapter.setNewInstance(
                            Gson().fromJson(
                                item.imgUrlList,
                                type
                            )
                        )
                    }
                }
                5->{
                    // horizontalType 0 uses the video and videoImg pair, and any other value uses
                    // the video2 and videoImg2 pair. The appended query asks the storage service
                    // for a still frame at time 0 in fast mode, which serves as the thumbnail.
                    if(item.horizontalType==0){
                        holder.getView<ImageView>(R.id.video).visibility = View.VISIBLE
                        holder.getView<ImageView>(R.id.videoImg).visibility = View.VISIBLE
                        ImageLoaderManager.loadRectangleRoundImage("${item.videoUrl}?x-oss-process=video/snapshot,t_0,m_fast",holder.getView(R.id.video),5)
                    }else{
                        holder.getView<ImageView>(R.id.video2).visibility = View.VISIBLE
                        holder.getView<ImageView>(R.id.videoImg2).visibility = View.VISIBLE
                        ImageLoaderManager.loadRectangleRoundImage("${item.videoUrl}?x-oss-process=video/snapshot,t_0,m_fast",holder.getView(R.id.video2),5)
                    }
                }
                // Type 8 text is tinted orange (#FFA200); the fallback branch uses #FF333333, an
                // opaque dark grey whose leading FF is the alpha byte.
                8->{
                    holder.getView<LinearLayout>(R.id.conText).visibility = View.VISIBLE
                    holder.getView<TextView>(cn.jzvd.R.id.text).text = item.message
                    holder.getView<TextView>(cn.jzvd.R.id.text).setTextColor(Color.parseColor("#FFA200"))
                }
                else->{
                    holder.getView<LinearLayout>(R.id.conText).visibility = View.VISIBLE
                    holder.getView<TextView>(cn.jzvd.R.id.text).text = item.message
                    holder.getView<TextView>(cn.jzvd.R.id.text).setTextColor(Color.parseColor("#FF333333"))
                }
            }
        }else{
            // Own messages show the right column. The avatar and nickname come from the stored
            // user info rather than from headImage and userName on the message.
            holder.getView<ConstraintLayout>(R.id.conRight).visibility = View.VISIBLE
            holder.getView<ConstraintLayout>(R.id.conLeft).visibility = View.GONE
            ImageLoaderManager.loadRectangleRoundImage(userInfo.avatarUrl,holder.getView(R.id.imgAvatarRight),5)
            holder.getView<TextView>(R.id.nameRight).text = userInfo.nickname
            holder.getView<TextView>(R.id.timeRight).text = SimpleDateFormat("MM-dd HH:mm").format(item.msgTimeStamp.toLong())
            // Every right-side block is hidden first, including the two progress bars that only a
            // type 5 row can show again.
            holder.getView<ConstraintLayout>(R.id.conYiJiaRight).visibility = View.GONE
            holder.getView<ConstraintLayout>(R.id.conImageJiaRuRight).visibility = View.GONE
            holder.getView<ConstraintLayout>(R.id.conVideoJiaRuRight).visibility = View.GONE
            holder.getView<LinearLayout>(R.id.conTextRight).visibility = View.GONE
            holder.getView<LinearLayout>(R.id.conYuYinRight).visibility = View.GONE
            holder.getView<ImageView>(R.id.imageRight).visibility = View.GONE
            holder.getView<ConstraintLayout>(R.id.conImgListRight).visibility = View.GONE
            holder.getView<ImageView>(R.id.videoRight).visibility = View.GONE
            holder.getView<ImageView>(R.id.videoRight2).visibility = View.GONE
            holder.getView<ImageView>(R.id.videoImgRight).visibility = View.GONE
            holder.getView<ProgressBar>(R.id.progressImgRight).visibility = View.GONE
            holder.getView<ImageView>(R.id.videoImgRight2).visibility = View.GONE
            holder.getView<ProgressBar>(R.id.progressImgRight2).visibility = View.GONE
            when(item.type){
                1->{
                    holder.getView<ConstraintLayout>(R.id.conYiJiaRight).visibility = View.VISIBLE
                    ImageLoaderManager.loadRectangleRoundImage(item.bargainUrl,holder.getView(R.id.imgYiJiaRight),5)
                    holder.getView<TextView>(R.id.titleYiJiaRight).text = item.bargainTitle
                    holder.getView<TextView>(R.id.contentYiJiaRight).text = item.bargainContent
                    holder.getView<TextView>(R.id.moneyYiJiaRight).text = "￥"+item.bargainMoney
                    if(item.patternType==1){
                        holder.getView<TextView>(R.id.yiJiaRight).visibility = View.GONE
                    }else{
                        holder.getView<TextView>(R.id.yiJiaRight).visibility = View.VISIBLE
                    }
                }
                2->{
                    if(item.collectionUrlType==1){
                        holder.getView<ConstraintLayout>(R.id.conImageJiaRuRight).visibility = View.VISIBLE
                        ImageLoaderManager.loadRectangleRoundImage(item.collectionUrl,holder.getView(R.id.imgImageJiaRuRight),5)
                        holder.getView<TextView>(R.id.titleImageJiaRuRight).text = item.collectionMessage
                    }else{
                        holder.getView<ConstraintLayout>(R.id.conVideoJiaRuRight).visibility = View.VISIBLE
                        ImageLoaderManager.loadRectangleRoundImage(item.collectionUrl,holder.getView(R.id.imgVideoJiaRuRight),5)
                        holder.getView<TextView>(R.id.titleVideoJiaRuRight).text = item.collectionMessage
                    }
                }
                3->{
                    holder.getView<LinearLayout>(R.id.conYuYinRight).visibility = View.VISIBLE
                    // Same start-or-reset rule as the left side; the shared drawable field is
                    // overwritten by this row's animation.
                    drawable = holder.getView<ImageView>(R.id.yuYiniImgRight).background as AnimationDrawable?
                    if (drawable != null) {
                        if (pos == holder.layoutPosition &&type) {
                            drawable!!.start()
                        } else {
                            drawable!!.stop()
                            drawable!!.selectDrawable(0)
                        }
                    }
                    holder.getView<TextView>(R.id.miaoRight).text = item.voiceSecond.toString() + "s"
                }
                4->{
                    // Same single-image versus grid choice as the left side, bound to the views
                    // with the Right suffix.
                    if (TextUtils.isEmpty(item.imgUrlList)) {
                        holder.getView<ImageView>(R.id.imageRight).visibility = View.VISIBLE
                        holder.getView<ConstraintLayout>(R.id.conImgListRight).visibility = View.GONE
                        ImageLoaderManager.loadImage(
                            item.imgUrl,
                            holder.getView<ImageView>(R.id.imageRight)
                        )
                    } else {
                        holder.getView<ConstraintLayout>(R.id.conImgListRight).visibility = View.VISIBLE
                        holder.getView<ImageView>(R.id.imageRight).visibility = View.GONE
                        val type = object :
                            TypeToken<ArrayList<String?>?>() {}.type
                        val adapter = LetterImageAdapter()
                        holder.getView<RecyclerView>(R.id.recyclerViewImgRight).layoutManager =
                            GridLayoutManager(context, 3)
                        adapter.setOnItemClickListener { _, _, position ->
                            PhotoViewActivity.actionStart(
                                context,
                                adapter.data,
                                position
                            )
                        }
                        // Posts the same event as the left-side grid, so receivers cannot tell
                        // from the event which side was long-pressed.
                        adapter.setOnItemLongClickListener { _, _, _ ->
                            EventBus.getDefault().post(ShowEvent.getInstance("1", 29,  holder.layoutPosition))
                            return@setOnItemLongClickListener true
                        }
                        holder.getView<RecyclerView>(R.id.recyclerViewImgRight).adapter =
                            adapter
                        adapter.setNewInstance(
                            Gson().fromJson(
                                item.imgUrlList,
                                type
                            )
                        )
                    }
                }
                5->{
                    if(item.horizontalType==0){
                        holder.getView<ImageView>(R.id.videoRight).visibility = View.VISIBLE
                        // When isVideoZhanShi is false the videoImgRight overlay shows; when it is
                        // true the progress bar shows instead. Left-side videos have no such
                        // switch and always show videoImg.
                        if(!item.isVideoZhanShi){
                            holder.getView<ImageView>(R.id.videoImgRight).visibility = View.VISIBLE
                        }else{
                            holder.getView<ProgressBar>(R.id.progressImgRight).visibility = View.VISIBLE
                        }
                        ImageLoaderManager.loadRectangleRoundImage("${item.videoUrl}?x-oss-process=video/snapshot,t_0,m_fast",holder.getView(R.id.videoRight),5)
                    }else{
                        holder.getView<ImageView>(R.id.videoRight2).visibility = View.VISIBLE
                        if(!item.isVideoZhanShi){
                            holder.getView<ImageView>(R.id.videoImgRight2).visibility = View.VISIBLE
                        }else{
                            holder.getView<ProgressBar>(R.id.progressImgRight2).visibility = View.VISIBLE
                        }
                        ImageLoaderManager.loadRectangleRoundImage("${item.videoUrl}?x-oss-process=video/snapshot,t_0,m_fast",holder.getView(R.id.videoRight2),5)
                    }
                }
                // Same tinting as the left side: orange for type 8 and dark grey for every other
                // unmatched type.
                8->{
                    holder.getView<LinearLayout>(R.id.conTextRight).visibility = View.VISIBLE
                    holder.getView<TextView>(R.id.textRight).text = item.message
                    holder.getView<TextView>(R.id.textRight).setTextColor(Color.parseColor("#FFA200"))
                }
                else->{
                    holder.getView<LinearLayout>(R.id.conTextRight).visibility = View.VISIBLE
                    holder.getView<TextView>(R.id.textRight).text = item.message
                    holder.getView<TextView>(R.id.textRight).setTextColor(Color.parseColor("#FF333333"))
                }
            }
        }

    }
}
