// Stands in for the synthetic view properties that the Kotlin Android Extensions plugin generates
// for layout add_computer_fragment. The Maven build cannot run that plugin, so the properties are
// written here and look the views up by id.
package kotlinx.android.synthetic.main.add_computer_fragment.view

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.systemtools.R

val View.progress_bar: ProgressBar get() = findViewById(R.id.progress_bar)

val View.computers_list: RecyclerView get() = findViewById(R.id.computers_list)
