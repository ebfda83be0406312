/*
 * Shows users in a RecyclerView from the adapter's own list. setUsers replaces the rows, and
 * updateUsers appends a further page; both redraw every row. A tapped row reports its user to the
 * listener set with setOnUserClickListener, and taps before a listener is set do nothing.
 */
package garlatec.me.adventisthlabu.ui.users

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import garlatec.me.adventisthlabu.R
import garlatec.me.adventisthlabu.models.User

/**
 * The users list: one row of name and email per user; a tap goes to the click listener.
 */
class UsersAdapter(private val context: Context) : RecyclerView.Adapter<UsersAdapter.UserViewHolder>() {

    interface UserClickListener {
        fun onUserClick(user: User)
    }

    class UserViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameTV: TextView = view.findViewById(R.id.userNameTV)
        val emailTV: TextView = view.findViewById(R.id.userEmailTV)
    }

    private val users = ArrayList<User>()
    private var listener: UserClickListener? = null

    fun setOnUserClickListener(listener: UserClickListener) {
        this.listener = listener
    }

    fun setUsers(list: List<User>) {
        users.clear()
        // The rows are copied into this list, so adding to or removing from the caller's list
        // later does not reach the adapter.
        users.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Appends the next page.
     */
    fun updateUsers(list: List<User>) {
        users.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = users.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder =
        UserViewHolder(LayoutInflater.from(context).inflate(R.layout.single_layout_user, parent, false))

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        val user = users[position]
        holder.nameTV.text = user.name
        holder.emailTV.text = user.email_id
        // Each bind replaces the row's click handler, so a recycled row reports the user it now
        // shows.
        holder.itemView.setOnClickListener { listener?.onUserClick(user) }
    }
}
