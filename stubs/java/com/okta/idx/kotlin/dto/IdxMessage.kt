// Stand-in for the sign-in service's SDK: a message of a sign-in step.
package com.okta.idx.kotlin.dto

class IdxMessage(val type: Severity, val message: String) {
    enum class Severity { ERROR, INFO, UNKNOWN }
}
