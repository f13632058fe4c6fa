/*
 * Shows a retry prompt as a Compose ModalBottomSheet hosted inside a BottomSheetDialogFragment.
 * onCreateView returns a ComposeView whose content is ChatRetryScreen, which draws two white
 * rounded cards on a transparent sheet. The first card holds the message and a button that runs
 * tryAgainCallback and then dismisses the fragment. The second card holds a cancel button that
 * only dismisses. Swipe, back or scrim dismissal also ends in the fragment's dismiss(). Two
 * top-level composable lambdas supply styled labels for a button's RowScope content slot.
 */
package com.calritia.android.fragments.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calritia.android.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.launch

/**
 * Bottom sheet that offers to retry a chat message. tryAgainCallback runs only from the "Try
 * again" button, never on cancel or outside dismissal. The default gives the no-argument
 * constructor the system uses to recreate the sheet; a recreated sheet's "Try again" only closes it.
 */
class ChatMessageRetryBottomSheet(
    val tryAgainCallback: () -> Unit = {}
) : BottomSheetDialogFragment() {

    // The whole UI is built in Compose, so inflater and container are not used and no layout is
    // inflated.
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return ComposeView (requireContext()).apply {
            // Disposal is tied to the fragment's view lifecycle instead of the view detaching from
            // its window, so the composition lives exactly as long as the fragment view.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(
                    viewLifecycleOwner
                )
            )
            setContent{
                ChatRetryScreen()
            }
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun ChatRetryScreen() {
        // Both are remembered across recompositions; the scope belongs to this composition, so a
        // launched hide() is cancelled if the composition is disposed.
        val bottomSheetState = rememberModalBottomSheetState()
        val scope = rememberCoroutineScope()

        // onDismissRequest fires on swipe-down, back press or a scrim tap; it starts the hide
        // animation and then calls dismiss() straight away without waiting for hide() to finish,
        // so the fragment closes along with the Compose sheet.
        ModalBottomSheet(
            onDismissRequest = {  scope.launch {
                bottomSheetState.hide()
            }
                dismiss()
            },
            modifier = Modifier.padding(16.dp),
            sheetState = bottomSheetState,
            containerColor = Color.Transparent,
        ) {

            Column(
                modifier = Modifier.fillMaxWidth().padding(8.dp)
            ) {


                // The sheet's container is transparent, so only these cards are visible; clip is
                // applied before the inner white background so the fill takes the 12dp rounded
                // corners, and padding after background keeps the white under the padded area.
                Box(
                    modifier = Modifier.clip(RoundedCornerShape(12.dp))){
                    Column(modifier = Modifier.background(Color.White)
                        .fillMaxWidth()
                        .padding(16.dp),
                        verticalArrangement = Arrangement.Center) {
                        Text(
                            text = stringResource(R.string.chat_retry_bottom_sheet_desc),
                            modifier = Modifier.fillMaxWidth(),
                            textAlign = TextAlign.Center,
                            color = Color.Gray,
                            fontWeight = FontWeight.SemiBold
                        )

                        Spacer(modifier = Modifier.height(20.dp))

                        // tryAgainCallback is invoked before dismiss(), so it runs while the sheet
                        // is still showing.
                        TextButton(onClick = { tryAgainCallback()
                            dismiss() },
                            modifier = Modifier.align(Alignment.CenterHorizontally).fillMaxWidth()) {
                            Text(text = "Try again")
                        }
                    }
                }

                // Separates the message card from the cancel card by 20dp.
                Spacer(modifier = Modifier.height(20.dp))

                Box(
                    modifier = Modifier.clip(RoundedCornerShape(12.dp)).fillMaxWidth()) {
                    Column(modifier = Modifier.background(Color.White)
                        .fillMaxWidth()
                        .padding(8.dp),
                        verticalArrangement = Arrangement.Center) {
                        TextButton(onClick = { dismiss() },
                            modifier = Modifier.align(Alignment.CenterHorizontally).fillMaxWidth()) {
                            Text(text = "Cancel")
                        }
                    }
                }


                // Leaves a 20dp gap below the cancel card at the bottom of the sheet.
                Spacer(modifier = Modifier.height(20.dp))
            }
        }
    }
}

/**
 * The resource text is lowercased and then only its first character is uppercased, so both CANCEL
 * and cancel render as Cancel; the RowScope receiver matches the content slot of Material buttons
 * such as TextButton.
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

/**
 * Shows the resource text unchanged, in the same 20sp system-blue style as cancelButtonContent.
 */
val tryAgainButtonContent: @Composable (RowScope.() -> Unit) = {
    Text(
        text = stringResource(R.string.chat_retry_bottom_sheet_try_again),
        color = colorResource(R.color.system_blue),
        fontSize = 20.sp,
    )
}
