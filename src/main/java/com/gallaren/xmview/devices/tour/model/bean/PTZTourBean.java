package com.gallaren.xmview.devices.tour.model.bean;

/**
 * A pan-tilt tour that the camera holds ("Uart.PTZTour" is a list of them).
 */
public class PTZTourBean {
}
