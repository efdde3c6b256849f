/* Stand-in for the Tuya scene SDK's models (no registry serves them): the guide banners, the scene count limit and a product's page. */
package com.tuya.smart.scene.model.ext

class BannerList

class CountLimit

class ProductUrl
