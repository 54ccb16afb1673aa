package com.zennorio.paas
