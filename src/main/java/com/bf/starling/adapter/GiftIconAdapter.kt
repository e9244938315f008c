/*
 * Lays out gift choices from a fixed list passed in at construction, each cell showing picture,
 * name and price, with cells sized to a quarter of the screen width. Taps go to the
 * DialogItemListener2 set through setDialogItemListener, which returns the adapter so the call can
 * be chained after construction. The listener must be set before any cell is tapped, because the
 * click handler dereferences it with !!.
 */
package com.bf.starling.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bf.starling.R
import com.bf.starling.bean.livingChatRoom.GetGiftListBean
import com.bf.starling.utils.StringUtils
import com.bf.starling.widget.ImageLoaderManager

class GiftIconAdapter(private val itemList: List<GetGiftListBean>) :
    RecyclerView.Adapter<GiftIconAdapter.ViewHolder>() {

    private var dialogItemListener: DialogItemListener2? = null

    private var pos=-1

    fun setDialogItemListener(dialogItemListener: DialogItemListener2?): GiftIconAdapter {
        this.dialogItemListener = dialogItemListener
        return this
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.gift_icon_item, parent, false)
        val holder = ViewHolder(view)
        // four items fit across the screen width
        holder.itemView.layoutParams.width = parent.resources.displayMetrics.widthPixels / 4
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = itemList[holder.layoutPosition]
        holder.giftName.text = bean.giftName
        holder.giftMoney.text = StringUtils.getDoubleStringRemove0(bean.giftPrice) + "元"
        ImageLoaderManager.loadSquareRoundImage(bean.giftPictureUrl, holder.giftImage, 4)
        holder.con.setOnClickListener {
            // Reads layoutPosition when the tap happens rather than when the cell is bound, so the
            // index reported matches the cell's current place in the list.
            dialogItemListener!!.itemClick(holder.layoutPosition)
        }
        // Shows the extra view only for type 1 and hides it for any other value, setting it in
        // both cases so a recycled cell drops the previous gift's state.
        if (bean.type==1){
            holder.view2.visibility=View.VISIBLE
        }else{
            holder.view2.visibility=View.GONE
        }
    }


    override fun getItemCount(): Int {
        return itemList.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val con: ConstraintLayout = view.findViewById(R.id.con)
        val view2:View=view.findViewById(R.id.view)
        val giftImage: ImageView = view.findViewById(R.id.giftImage)
        val giftName: TextView = view.findViewById(R.id.giftName)
        val giftMoney: TextView = view.findViewById(R.id.giftMoney)
    }


    interface DialogItemListener2 {
        fun itemClick(position: Int);
    }
}
