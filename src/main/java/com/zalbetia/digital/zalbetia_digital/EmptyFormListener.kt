package com.zalbetia.digital.zalbetia_digital

import com.zalbetia.digital.mobilesdk.FormListener

/**
 * A FormListener with no overrides, so every form callback keeps FormListener's own behaviour.
 */
internal class EmptyFormListener : FormListener()
