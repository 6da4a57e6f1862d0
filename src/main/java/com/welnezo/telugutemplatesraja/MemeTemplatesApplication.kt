package com.welnezo.telugutemplatesraja

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

/**
 * The application: Hilt builds the app's object graph here.
 */
@HiltAndroidApp(Application::class)
class MemeTemplatesApplication : Hilt_MemeTemplatesApplication()
