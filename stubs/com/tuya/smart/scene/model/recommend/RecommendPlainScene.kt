/* Stand-in for the Tuya scene SDK's models (no registry serves them): a recommended scene for a device. */
package com.tuya.smart.scene.model.recommend

class RecommendPlainScene
