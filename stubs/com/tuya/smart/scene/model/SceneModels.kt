/* Stand-in for the Tuya scene SDK's models (no registry serves them): a scene (a rule: conditions and actions) and a recommended one, as the cloud sends them. */
package com.tuya.smart.scene.model

class NormalScene

class RecommendScene
