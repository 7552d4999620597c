// Stand-in for what the kotlin-android-extensions Gradle plugin synthesised for
// res/layout/fragment_alergy_info.xml (the plugin was removed in Kotlin 1.8): same package and names,
// so `import kotlinx.android.synthetic.main.fragment_alergy_info.*` keeps compiling. Fragment
// receivers only, each a findViewById on the fragment's view.
@file:Suppress("unused")

package kotlinx.android.synthetic.main.fragment_alergy_info

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.jalnetro.jalnetro.R

/**
 * Each read runs findViewById again. Before onCreateView, after onDestroyView, or with the id
 * missing from the layout, the !! throws NullPointerException.
 */
val Fragment.closeView: View get() = view!!.findViewById(R.id.closeView)!!
val Fragment.moreInfoTv: TextView get() = view!!.findViewById(R.id.moreInfoTv)!!
val Fragment.allergensRv: RecyclerView get() = view!!.findViewById(R.id.allergensRv)!!
val Fragment.titleRl: View get() = view!!.findViewById(R.id.titleRl)!!
