/* Stand-in for the Tuya scene SDK's models (no registry serves them): the scene execution log. */
package com.tuya.smart.scene.model.log

class ExecuteLogList

class ExecuteLogDetail
