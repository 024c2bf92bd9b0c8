package com.zenvoza.ecoab.activity

/**
 * A patient's orders; its code is not in this program (README), so it shows what its extras name.
 */
class NewOrdersActivity : ExtrasActivity()
