// Stand-in for the sign-in service's SDK: a step the sign-in offers, with its form fields.
package com.okta.idx.kotlin.dto

class IdxRemediation(val type: Type) {
    enum class Type { IDENTIFY, CHALLENGE_AUTHENTICATOR, UNLOCK_ACCOUNT, ISSUE }

    class Field(val name: String) {
        var value: Any? = null
    }

    private val fields = LinkedHashMap<String, Field>()

    /** The form field of that name (the stand-in's forms take any field the app fills). */
    operator fun get(name: String): Field? = fields.getOrPut(name) { Field(name) }

    val values: List<Any?> get() = fields.values.map { it.value }
}

class IdxRemediationCollection(private val items: List<IdxRemediation>) : List<IdxRemediation> by items {
    operator fun get(type: IdxRemediation.Type): IdxRemediation? = items.firstOrNull { it.type == type }
}

class IdxResponse(
    val remediations: IdxRemediationCollection,
    val messages: List<IdxMessage> = emptyList(),
    val isLoginSuccessful: Boolean = false,
)
