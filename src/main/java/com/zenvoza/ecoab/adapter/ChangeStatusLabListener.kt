package com.zenvoza.ecoab.adapter

/**
 * A delivery to a laboratory changes the orders' status: its answer is handled as any status change.
 */
typealias ChangeStatusLabListener = ChangeStatusListener
