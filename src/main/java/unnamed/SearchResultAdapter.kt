/*
 * Holds suggestion places and binds each place's key and address into a row. A nonzero empty
 * layout id puts the adapter into a one-row empty state. Clicks report the adapter position as it
 * is at the time of the click.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.mapapi.search.sug.SuggestionResult
import com.dalvarix.navigation.yida.R

/**
 * Places with their name and address; while the list is empty it shows the empty view, if one is
 * set.
 */
class SearchResultAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The list is public and mutable, so changes made to it directly appear only after a notify
     * call.
     */
    val data: MutableList<SuggestionResult.SuggestionInfo> = mutableListOf()
    /**
     * 0 means no empty view is set, and an empty list then shows no rows.
     */
    private var emptyLayout = 0
    private var itemClickListener: ((SearchResultAdapter, View, Int) -> Unit)? = null

    fun setNewData(list: List<SuggestionResult.SuggestionInfo>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun setEmptyView(layoutRes: Int) {
        emptyLayout = layoutRes
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (SearchResultAdapter, View, Int) -> Unit) {
        itemClickListener = listener
    }

    /**
     * Empty data with an empty layout gives 1 row, empty data without one gives 0 rows, and 3
     * places give 3 rows.
     */
    override fun getItemCount(): Int = if (data.isEmpty() && emptyLayout != 0) 1 else data.size

    /**
     * The type depends on the data, not on the position, so the single row of an empty list is
     * always the empty view.
     */
    override fun getItemViewType(position: Int): Int = if (data.isEmpty()) TYPE_EMPTY else TYPE_PLACE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // emptyLayout is used only when it is nonzero, because TYPE_EMPTY rows exist only then.
        val layout = if (viewType == TYPE_EMPTY) emptyLayout else R.layout.item_search_result
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The empty row has no place to bind.
        if (data.isEmpty()) return
        val info = data[position]
        holder.itemView.findViewById<TextView>(R.id.tv_search_name).text = info.key
        holder.itemView.findViewById<TextView>(R.id.tv_search_address).text = info.address
        holder.itemView.setOnClickListener { view ->
            val index = holder.adapterPosition
            if (index != RecyclerView.NO_POSITION) itemClickListener?.invoke(this, view, index)
        }
    }

    companion object {
        private const val TYPE_PLACE = 0
        private const val TYPE_EMPTY = 1
    }
}
