/*
 * Binds a list of Hla items to scrolling rows, showing each item's uppercased name, its number,
 * its text and its doh value. A font size offset is read from preferences when the adapter is
 * built and added to every text size. The increase and decrease methods change that offset, rebind
 * every row and save the new value. Each row gets a touch listener that records where and when a
 * press started in adapter-wide fields. When the press ends, it calls the single registered
 * listener if the touch was short and barely moved.
 */
package garlatec.me.adventisthlabu.ui.home

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import garlatec.me.adventisthlabu.R
import garlatec.me.adventisthlabu.d.AppConfig
import garlatec.me.adventisthlabu.d.PrefsHelper
import garlatec.me.adventisthlabu.d.TextFormatter
import garlatec.me.adventisthlabu.d.ThemeManager
import garlatec.me.adventisthlabu.models.response.Hla
import kotlin.math.abs

class HlaAdapter(private val context: Context) : RecyclerView.Adapter<HlaViewHolder>() {

    /**
     * Backing list. Each method that changes it calls notifyDataSetChanged afterwards so every
     * visible row is rebound.
     */
    private val hlaList = ArrayList<Hla>()

    interface ItemTapListener {
        fun onItemTap()
    }

    /**
     * Read from preferences only here. After that this field is the working value, and each change
     * is written back. It is added, in sp, to every row's text size.
     */
    private var fontSizeFactor: Int = PrefsHelper(context).getPrefSizeFactor()

    /**
     * Relies on Hla equality. Returns -1 when the item is absent, and the first match when the
     * list holds duplicates.
     */
    fun findPosition(hla: Hla): Int {
        return hlaList.indexOf(hla)
    }

    val themeManager by lazy { ThemeManager(getContext()) }

    fun getItem(position: Int): Hla? {
        // Example: with 3 items, position 3 or -1 returns null instead of throwing.
        if (hlaList.size <= position || position < 0) {
            return null
        }
        return hlaList[position]
    }

    private var listener: ItemTapListener? = null

    fun setListener(c: ItemTapListener) {
        listener = c
    }

    fun setHlaList(list: List<Hla>){
        this.hlaList.clear()
        this.hlaList.addAll(list)
        notifyDataSetChanged()
    }

    fun appendHlaList(list: List<Hla>){
        this.hlaList.addAll(list)
        notifyDataSetChanged()
    }

    fun increaseFontSize(){
        // The limit is checked before the step is added, so the factor can end up one step past
        // the limit.
        if (fontSizeFactor > AppConfig.accessor.getFontSizeFactorLimit()) {
            return
        }
        fontSizeFactor += AppConfig.accessor.getFontSizeStep()
        println("Font size factor increase $fontSizeFactor")
        notifyDataSetChanged()
        PrefsHelper(context).setPrefSizeFactor(fontSizeFactor)
    }

    fun decreaseFontSize() {
        // Mirrors the upper check against the negated limit, so the offset can also end one step
        // below the lower bound.
        if (fontSizeFactor < -AppConfig.accessor.getFontSizeFactorLimit()) {
            return
        }
        fontSizeFactor -= AppConfig.accessor.getFontSizeStep()
        println("Font size factor decrease $fontSizeFactor")
        // Rows are rebound from the in-memory field, so saving after the notify does not change
        // what is drawn.
        notifyDataSetChanged()
        PrefsHelper(context).setPrefSizeFactor(fontSizeFactor)
    }

    fun clearList() {
        hlaList.clear()
        notifyDataSetChanged()
    }

    /**
     * One pair of fields serves every row. A press on any row overwrites the start time and Y
     * position of the previous press.
     */
    private var lastTouchTime: Long = 0L
    private var touchStartY = 0f

    fun setLastTouchTime(time: Long) {
        lastTouchTime = time
    }

    fun getLastTouchTime() = lastTouchTime

    fun getContext() = context

    override fun getItemCount(): Int {
        return hlaList.size
    }

    override fun onBindViewHolder(holder: HlaViewHolder, position: Int) {
        val hla = hlaList[position]

        // A null name shows as empty text rather than "null".
        holder.getHlaHming()?.text = hla.hlaHming?.toUpperCase() ?: ""

        holder.getHlanoTextView()?.text = context.getString(R.string.ah_phekno).format(hla.hlano)

        // The buffer type is SPANNABLE so the formatter's styled spans stay on the text.
        holder.getHlaThuTextView()?.setText(TextFormatter.format(hla.hla_chang, hla.thunawn, hla.bridge, context), TextView.BufferType.SPANNABLE)


        holder.getDohTextView()?.text = context.getString(R.string.doh_is).format(hla.doh)

        // Example: a header size of 18 with an offset of 2 gives 20 sp. The doh line adds a
        // further 1.5 sp on top of the title size.
        holder.getHlaHming()?.setTextSize(TypedValue.COMPLEX_UNIT_SP, themeManager.getHeaderFontSize().toFloat() + fontSizeFactor)
        holder.getHlanoTextView()?.setTextSize(TypedValue.COMPLEX_UNIT_SP, themeManager.getHeaderFontSize().toFloat() + fontSizeFactor)
        holder.getHlaThuTextView()?.setTextSize(TypedValue.COMPLEX_UNIT_SP, themeManager.getTitleFontSize().toFloat() + fontSizeFactor)
        holder.getDohTextView()?.setTextSize(TypedValue.COMPLEX_UNIT_SP, themeManager.getTitleFontSize() + 1.5f + fontSizeFactor)

        // A short touch that barely moves counts as a tap
        holder.itemView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        setLastTouchTime(System.currentTimeMillis())
                        touchStartY = event.y
                    }
                    MotionEvent.ACTION_UP -> {
                        val currentTime = System.currentTimeMillis()
                        val endY = event.y
                        val distance = abs(endY - touchStartY)
                        // Example: release 80 ms after the press with 4 px of vertical movement
                        // counts as a tap. Release after 150 ms, or after moving 12 px, does not.
                        if (currentTime - getLastTouchTime() < 120 && distance < 10) {
                            listener?.onItemTap()
                        }
                    }
                }
                // The event is not consumed, so scrolling and other handlers still receive the
                // full gesture.
                return false
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HlaViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val view = LayoutInflater.from(context).inflate(R.layout.single_recyclerview_layout, parent, false)
        return HlaViewHolder(view)
    }
}
