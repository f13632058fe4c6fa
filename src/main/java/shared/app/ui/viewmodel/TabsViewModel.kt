package shared.app.ui.viewmodel

import android.graphics.Color
import androidx.lifecycle.ViewModel

/** Colours of the accounts tabs, one entry a page (account, redeem points, offers, profile). */
class TabsViewModel : ViewModel() {

    class TabInfo(val indicatorColor: Int, val dividerColor: Int)

    val mTabs: List<TabInfo> = List(4) { TabInfo(Color.WHITE, Color.LTGRAY) }
}
