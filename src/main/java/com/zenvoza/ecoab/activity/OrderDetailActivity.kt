package com.zenvoza.ecoab.activity

/**
 * An order's details; its code is not in this program (README), so it shows what its extras name.
 */
class OrderDetailActivity : ExtrasActivity()
