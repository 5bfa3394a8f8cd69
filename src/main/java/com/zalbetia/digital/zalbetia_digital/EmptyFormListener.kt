package com.zalbetia.digital.zalbetia_digital

import com.zalbetia.digital.mobilesdk.k0

/**
 * A k0 with no overrides, so every form callback keeps k0's own behaviour.
 */
internal class EmptyFormListener : k0()
