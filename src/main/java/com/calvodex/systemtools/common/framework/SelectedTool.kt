package com.calvodex.systemtools.common.framework

/**
 * A single process-wide selection, shared by all callers.
 */
object SelectedTool {
    var tool: Tools = Tools.COMPUTER_SUMMARY

    fun setDefault(){
        SelectedTool.tool = Tools.COMPUTER_SUMMARY
    }

    fun setToolWithDrawerId(id: Int){
        try {
            // first() throws when no drawerId matches, and the catch below absorbs it.
            tool = Tools.values().first { id == it.drawerId }
        }
        catch (ex: Exception){
            // No tool has this drawer id; the current tool is kept.
        }
    }
}
