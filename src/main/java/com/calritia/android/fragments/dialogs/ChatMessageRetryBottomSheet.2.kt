package com.calritia.android.fragments.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

import com.calritia.android.R

/**
 * The label is lowercased and then only its first character uppercased, so "CANCEL" or "cancel"
 * both show as "Cancel".
 */
val cancelButtonContent: @Composable (RowScope.() -> Unit) = {
    Text(
        text = stringResource(R.string.cancel_btn)
            .lowercase()
            .replaceFirstChar { it.uppercase() },
        color = colorResource(R.color.system_blue),
        fontSize = 20.sp,
    )
}

val tryAgainButtonContent: @Composable (RowScope.() -> Unit) = {
    Text(
        text = stringResource(R.string.chat_retry_bottom_sheet_try_again),
        color = colorResource(R.color.system_blue),
        fontSize = 20.sp,
    )
}
