/*
 * Lets PayslipViewActivity build a payslip PDF by delegating to generatePdf.
 */
package com.talsalor.app.activities

import com.talsalor.app.api.models.PayslipFull

import java.io.File

suspend fun PayslipViewActivity.generatePdfFile(full: PayslipFull): File =
    generatePdf(full)
