package com.zenvoza.ecoab.adapter

/**
 * A drop-off at a facility changes the order's status: its answer is handled as any status change.
 */
typealias BatchCollectListener = ChangeStatusListener
