/*
 * Renders a logistics track as a vertical timeline: each list entry becomes a row with its station
 * text and time, plus connector lines above and below a round marker. The list is held as passed
 * in and never changed here, so the item count and the line visibility both follow it directly.
 */
package com.bf.starling.adapter.mine

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bf.starling.R
import com.bf.starling.activity.mine.LogisticsQuery

/**
 * 物流轨迹
 */
class LogisticsQueryAdapter(
    context: Context,
    private val list: List<LogisticsQuery.LogisticsDetailsBean>
) : RecyclerView.Adapter<LogisticsQueryAdapter.ViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(mInflater.inflate(R.layout.view_item_logistics, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.tvLogisticsInformation.text = item.acceptStation
        holder.tvDate.text = item.acceptTime
        // Hiding the top line on the first row and the bottom line on the last row trims the
        // timeline at both ends; with a single entry both lines are hidden.
        holder.viewTopLine.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
        holder.viewBottomLine.visibility = if (position == list.size - 1) View.INVISIBLE else View.VISIBLE
        // Only the first row's marker is selected, so the first entry stands out.
        holder.tvRound.isSelected = position == 0
    }

    override fun getItemCount(): Int = list.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val viewTopLine: View = itemView.findViewById<View>(R.id.view_topline) as View
        val tvRound: TextView = itemView.findViewById<View>(R.id.tv_round) as TextView
        val viewBottomLine: View = itemView.findViewById<View>(R.id.view_bottomline) as View
        val tvLogisticsInformation: TextView = itemView.findViewById<View>(R.id.tv_logisticsInformation) as TextView
        val tvDate: TextView = itemView.findViewById<View>(R.id.tv_date) as TextView
    }
}
