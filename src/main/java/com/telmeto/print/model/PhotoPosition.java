package com.telmeto.print.model;

public class PhotoPosition {
}
