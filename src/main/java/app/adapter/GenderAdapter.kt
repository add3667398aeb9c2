package app.adapter

import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.model.enum_to_splitt.Gender
import ru.evnovel.client.R

/**
 * The genders of the gender dialog as a single-choice list: one radio button a row, the row at
 * [selectedPosition] checked; a tap on a row selects it.
 */
class GenderAdapter(
    private val genders: List<Gender>,
    selectedPosition: Int
) : RecyclerView.Adapter<GenderAdapter.GenderViewHolder>() {

    /** Position of the selected row in the list given. */
    var selectedPosition: Int = selectedPosition
        private set

    override fun getItemCount(): Int = genders.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenderViewHolder {
        val button = RadioButton(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        return GenderViewHolder(button)
    }

    override fun onBindViewHolder(holder: GenderViewHolder, position: Int) {
        holder.button.setText(genderLabel(genders[position]))
        holder.button.isChecked = position == selectedPosition
        holder.button.setOnClickListener {
            val previous = selectedPosition
            selectedPosition = holder.adapterPosition
            notifyItemChanged(previous)
            notifyItemChanged(selectedPosition)
        }
    }

    private fun genderLabel(gender: Gender): Int = when (gender) {
        Gender.MALE -> R.string.profile_gender_male
        Gender.FEMALE -> R.string.profile_gender_female
        Gender.UNKNOWN -> R.string.profile_gender_not_set
    }

    class GenderViewHolder(val button: RadioButton) : RecyclerView.ViewHolder(button)
}
