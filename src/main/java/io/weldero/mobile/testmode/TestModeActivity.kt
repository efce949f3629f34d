package io.weldero.mobile.testmode

import android.content.IntentFilter
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.testdevice.CloseTestModeReceiver
import binding.RootLayoutBinding
import io.weldero.mobile.ads.R

/**
 * Shows the ad's debug info from the "TEST_MODE_LOG" extra over the app, until the
 * ACTION_CLOSE_TEST_MODE local broadcast (sent when the ad is hidden) or back closes it.
 */
class TestModeActivity : AppCompatActivity() {

    var closeReceiver: CloseTestModeReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = RootLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.rootView.findViewById<TextView>(R.id.tv_test_mode_log)?.text =
            intent.getStringExtra("TEST_MODE_LOG")

        val receiver = CloseTestModeReceiver(this)
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(receiver, IntentFilter("ACTION_CLOSE_TEST_MODE"))
        closeReceiver = receiver
    }

    override fun onDestroy() {
        closeReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
        closeReceiver = null
        super.onDestroy()
    }
}
