/*
 * Lays out a name editor: a full-width field above a row of save, cancel and delete buttons, 8dp
 * apart. The field's text comes only from name, so an edit shows only once the caller feeds the
 * value sent to onChange back in as name.
 */
package com.bumptech.glide

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lima.theme.AppButton
import app.lima.theme.AppTextButton
import app.lima.theme.AppTextField
import app.lima.theme.ButtonVariant

/**
 * A name being edited (com.bumptech.glide.c_2.l; ComponentInvoker kind 0 restarts it): the field holds [name] and
 * hands each change to [onChange]; «ذخیره» hands the name to [onSave] (not while it is blank), «انصراف» calls
 * [onCancel] and «حذف» hands the name to [onDelete].
 */
@Composable
fun NameEditRow(name: String, onChange: (Any?) -> Any?, onSave: (Any?) -> Any?, onCancel: () -> Any?, onDelete: (Any?) -> Any?) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        AppTextField(name, { onChange(it) }, Modifier.fillMaxWidth(), placeholder = "نام")
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Save is disabled for a blank name and passes the trimmed text, so "  a " is saved as
            // "a". Delete, by contrast, passes the name untrimmed.
            AppButton(onClick = { onSave(name.trim()) }, text = "ذخیره", enabled = name.isNotBlank())
            AppButton(onClick = { onCancel() }, text = "انصراف", variant = ButtonVariant.Outline)
            AppTextButton("حذف", { onDelete(name) })
        }
    }
}
