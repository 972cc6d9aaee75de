/*
 * Static helpers that each build or read one Android framework object: a notification style, a
 * channel and group, a job work item, a dialog's back-invocation dispatcher, and a configuration's
 * color mode. Each is one constructor, getter or setter with no shared state, so they may be
 * called in any order.
 */
package androidx.activity

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.job.JobWorkItem
import android.content.Intent
import android.content.res.Configuration
import android.window.OnBackInvokedDispatcher

object `ComponentDialog$$ExternalSyntheticApiModelOutline0` {
    @JvmStatic
    fun m(): Notification.DecoratedCustomViewStyle = Notification.DecoratedCustomViewStyle()

    @JvmStatic
    fun m(id: String?, name: CharSequence?, importance: Int): NotificationChannel = NotificationChannel(id, name, importance)

    @JvmStatic
    fun m(id: String?, name: CharSequence?): NotificationChannelGroup = NotificationChannelGroup(id, name)

    @JvmStatic
    fun m(intent: Intent?): JobWorkItem = JobWorkItem(intent)

    @JvmStatic
    fun m(componentDialog: ComponentDialog): OnBackInvokedDispatcher = componentDialog.onBackInvokedDispatcher

    /**
     * A null configuration throws NullPointerException at the assertion; otherwise colorMode is
     * changed in place on the caller's object.
     */
    @JvmStatic
    fun m(configuration: Configuration?, colorMode: Int) {
        configuration!!.colorMode = colorMode
    }

    /**
     * Does nothing and returns Unit, as does the next helper.
     */
    @JvmStatic
    fun m_2() {
        // no-op
    }

    @JvmStatic
    fun `m$1`() {
        // no-op
    }
}
