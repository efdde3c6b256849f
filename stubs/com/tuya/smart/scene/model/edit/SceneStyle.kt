/* Stand-in for the Tuya scene SDK's models (no registry serves them): the cover styles a scene can take. */
package com.tuya.smart.scene.model.edit

class SceneStyle
