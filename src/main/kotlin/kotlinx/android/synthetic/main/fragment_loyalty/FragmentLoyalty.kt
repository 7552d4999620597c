// Stand-in for what the kotlin-android-extensions Gradle plugin synthesised for
// res/layout/fragment_loyalty.xml (the plugin was removed in Kotlin 1.8): same package and names,
// so `import kotlinx.android.synthetic.main.fragment_loyalty.*` keeps compiling. Fragment
// receivers only, each a findViewById on the fragment's view.
@file:Suppress("unused")

package kotlinx.android.synthetic.main.fragment_loyalty

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.jalnetro.jalnetro.R

/**
 * Valid only while the fragment has a view. Every read is a fresh lookup, and a missing view or id
 * throws at the !!. Keep a local when reading one often.
 */
val Fragment.closeIB: View get() = view!!.findViewById(R.id.closeIB)!!
val Fragment.applyContinueBtn: View get() = view!!.findViewById(R.id.applyContinueBtn)!!
val Fragment.promoApplyContinueTv: TextView get() = view!!.findViewById(R.id.promoApplyContinueTv)!!
val Fragment.promoCodeTv: TextView get() = view!!.findViewById(R.id.promoCodeTv)!!
val Fragment.appliedInfoLl: View get() = view!!.findViewById(R.id.appliedInfoLl)!!
